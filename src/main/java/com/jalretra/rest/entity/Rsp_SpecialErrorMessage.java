/*
 * Error body for the special-message status that also carries a numeric error code; both
 * constructors set the inherited HTTP code to that status.
 */
package com.jalretra.rest.entity;

import com.jalretra.HttpDefinition;

public class Rsp_SpecialErrorMessage extends Rsp_NormalErrorMessage
{
    private int errorCode;

    public Rsp_SpecialErrorMessage(int errorCode, String errorMessage)
    {
        super(errorMessage);
        this.errorCode = errorCode;
        setHttpErrorCode(HttpDefinition.HTTP_STATUS_ERROR_SPECIAL_MSG);
    }

    public Rsp_SpecialErrorMessage()
    {
        setHttpErrorCode(HttpDefinition.HTTP_STATUS_ERROR_SPECIAL_MSG);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public Rsp_SpecialErrorMessage setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Narrows the return type so chains such as setErrorMessage("x").setErrorCode(3) still
     * compile.
     */
    @Override
    public Rsp_SpecialErrorMessage setErrorMessage(String errorMessage)
    {
        super.setErrorMessage(errorMessage);
        return this;
    }
}
