/*
 * Turns an exception from a network call into one of the numeric status codes held in the public
 * static fields, for callers to branch on.
 */
package com.brideza.xiangkang.gas.gassend.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 异常工具类
 */
public class ExceptionUtil {
	public static int Status_Exception = 102;
	public static int Status_Exception_Unknown = 101;
	public static int Status_Exception_NetWork = 103;
	public static int Status_TimeOut_Exception = 104;
	
	/**
	 * Timeouts (socket, connection pool) give Status_TimeOut_Exception (104), the other connect
	 * failures network (103). Anything unmatched, including null, gives Status_Exception (102).
	 */
	public static int getStatus(Exception e){
		int status = Status_Exception;
		// ConnectionPoolTimeoutException is a subtype of ConnectTimeoutException in HttpClient, so
		// it is excluded here and the next branch classifies it as a timeout.
		if(e instanceof UnknownHostException || e instanceof ConnectException || (e instanceof ConnectTimeoutException && !(e instanceof ConnectionPoolTimeoutException)) ||
				e instanceof ClientProtocolException){
			status = Status_Exception_NetWork;
		}else if(e instanceof ConnectionPoolTimeoutException || e instanceof SocketTimeoutException){
			status = Status_TimeOut_Exception;
		}
		return status;
	}
}
