package com.jalretra.rest.entity;

/**
 * Body of a 598 response, which adds a numeric errorCode to the message.
 */
public class Rsp_SpecialErrorMessage extends Rsp_NormalErrorMessage
{
    private int errorCode;

    public Rsp_SpecialErrorMessage(int errorCode, String errorMessage)
    {
        super(errorMessage);
        this.errorCode = errorCode;
        // Both constructors set 598, so objects built through the no-arg constructor during JSON
        // decoding get it too.
        setHttpErrorCode(598);
    }

    public Rsp_SpecialErrorMessage()
    {
        setHttpErrorCode(598);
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
     * Overridden only to narrow the return type for chaining.
     */
    @Override
    public Rsp_SpecialErrorMessage setErrorMessage(String errorMessage)
    {
        super.setErrorMessage(errorMessage);
        return this;
    }
}
