/*
 * Carries an SMP failure as a checked exception: an optional SmpResponse is given at construction,
 * while the error code, reason and detail are set afterwards through setters. The code stays 0
 * until it is set.
 */
package error;

import response.SmpResponse;

public class SmpException extends Exception {

    private SmpResponse response;
    private int code = 0;
    private String reason;
    private String detail;

    public SmpException() {}

    public SmpException(SmpResponse response) {
        this.response = response;
    }

    public SmpException(Throwable throwable) {
        super(throwable);
    }

    public SmpResponse getResponse() {
        return this.response;
    }

    public void setCode(int errorCode) {
        this.code = errorCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCode() {
        return this.code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return this.detail;
    }

}
