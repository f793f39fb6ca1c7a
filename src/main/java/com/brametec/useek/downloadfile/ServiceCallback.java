/*
 * Maps download success to message 2 and error to message 3 on the service handler. The exception
 * and its message are not passed on.
 */
package com.brametec.useek.downloadfile;

class ServiceCallback implements DownloadCallback {
    final DownloadFileService service;

    ServiceCallback(DownloadFileService downloadFileService) {
        service = downloadFileService;
    }

    public void onSuccess(Object result) {
        service.handler.sendEmptyMessage(2);
    }

    public void onError(Exception e, String message) {
        service.handler.sendEmptyMessage(3);
    }
}
