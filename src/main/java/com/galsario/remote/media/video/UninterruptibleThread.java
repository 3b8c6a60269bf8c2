/*
 * Thread base whose joinUninterruptibly waits for the thread to end, retrying the join whenever it
 * is interrupted and discarding the interrupt.
 */
package com.galsario.remote.media.video;

class UninterruptibleThread extends Thread {

    public void joinUninterruptibly() {
        while (true) {
            try {
                join();
                break;
            } catch (InterruptedException ignored) {
            }
        }
    }

}
