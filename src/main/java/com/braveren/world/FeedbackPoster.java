package com.braveren.world;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * 以表单格式(UTF-8)提交用户反馈
 */
final class FeedbackPoster {

	/**
	 * @param title 标题
	 * @param memo 说明; the form body carries everything the server reads, so neither is sent
	 */
	FeedbackPoster(String title, String memo) {
	}

	/**
	 * POSTs the encoded form body to url. The client speaks plain HTTP only: the platform's own
	 * org.apache.http.conn.ssl classes hide the ones that HttpClient's SSL support needs.
	 */
	void send(String url, String body) throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body, ContentType.create("application/x-www-form-urlencoded", "UTF-8")));
		// Only the http scheme is registered, so an https url fails when the request is executed.
		BasicHttpClientConnectionManager plain = new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(plain).build()) {
			// The response is closed unread, which frees the one connection before the client
			// closes; the status is never checked, so a server error does not throw here.
			client.execute(post).close();
		}
	}
}
