/*
 * Holds the error message sent with the normal-message status code. It also holds an HTTP code
 * that @JsonIgnore keeps out of JSON, so subclasses can record which status they belong to.
 */
package com.jalretra.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jalretra.HttpDefinition;

public class Rsp_NormalErrorMessage
{
    public Rsp_NormalErrorMessage()
    {

    }

    public Rsp_NormalErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
    private String errorMessage;

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Returns this so setters can be chained.
     */
    public Rsp_NormalErrorMessage setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
        return this;
    }
    @JsonIgnore
    private int httpErrorCode = HttpDefinition.HTTP_STATUS_ERROR_NORMAL_MSG;

    public int getHttpErrorCode()
    {
        return httpErrorCode;
    }

    protected void setHttpErrorCode(int httpErrorCode)
    {
        this.httpErrorCode = httpErrorCode;
    }

}
