/*
 * Result object passed to ResultCallback.onResult. The integer code is fixed at construction,
 * while data and error stay null until their setters run.
 */
package com.torleno.zshotel.net;

public class ApiResponse {
    private int code;
    private Object data;
    private Exception error;

    public ApiResponse(int code) {
        this.code = code;
        this.data = null;
        this.error = null;
    }

    public int getCode() {
        return this.code;
    }

    public void setError(Exception ex) {
        this.error = ex;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }

    public Exception getError() {
        return this.error;
    }
}
