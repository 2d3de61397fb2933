/*
 * Checked exception that carries an OperationStatus and a description. The int constructor
 * converts a numeric status through OperationStatus.from and then delegates.
 */
package com.xiaomi.iot.spec.exception;

import com.xiaomi.iot.spec.status.OperationStatus;

public class MiotException extends Exception {
    private OperationStatus status;
    private String description;

    public MiotException(int status, String description) {
        this(OperationStatus.from(status), description);
    }

    /**
     * No message is passed to the Exception constructor, so callers read the description through
     * getDescription rather than getMessage.
     */
    public MiotException(OperationStatus status, String description) {
        this.status = status;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public OperationStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "XcpException{" +
                "status=" + status +
                ", description='" + description + '\'' +
                '}';
    }
}
