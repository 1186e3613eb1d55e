/*
 * Callback that receives an API result, or null when the call failed.
 */
package com.example.cp_new.api;

public interface RXOnResultListener
{
	 <T> void OnResult(T result);
}
