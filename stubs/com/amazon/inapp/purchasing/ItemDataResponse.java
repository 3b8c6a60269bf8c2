// Stand-in for the Amazon in-app purchasing SDK: the answer to a catalog request.
package com.amazon.inapp.purchasing;

import java.util.Map;

/**
 * Unlike the SDK, there is no SUCCESSFUL_WITH_UNAVAILABLE_SKUS status and no getUnavailableSkus.
 */
public class ItemDataResponse {
    public enum ItemDataRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final ItemDataRequestStatus status;
    private final Map<String, Item> itemData;

    public ItemDataResponse(String requestId, ItemDataRequestStatus status, Map<String, Item> itemData) {
        this.requestId = requestId;
        this.status = status;
        this.itemData = itemData;
    }

    public String getRequestId() { return requestId; }
    public ItemDataRequestStatus getItemDataRequestStatus() { return status; }
    public Map<String, Item> getItemData() { return itemData; }
}
