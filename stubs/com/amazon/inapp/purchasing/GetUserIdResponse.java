// Stand-in for the Amazon in-app purchasing SDK: the answer to a user id request.
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
    public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final GetUserIdRequestStatus status;

    public GetUserIdResponse(String requestId, GetUserIdRequestStatus status) {
        this.requestId = requestId;
        this.status = status;
    }

    public String getRequestId() { return requestId; }
    public GetUserIdRequestStatus getUserIdRequestStatus() { return status; }
}
