package com.myapplication;

import com.telmeno.sdk.CommandHandler;

/**
 * The reply callback under this package's name: the same contract as CommandHandler.ResponseCallback
 * (onResponse(id, json)), which ObdCommandHandler inherits and uses.
 */
public interface ResponseCallback extends CommandHandler.ResponseCallback
{
}
