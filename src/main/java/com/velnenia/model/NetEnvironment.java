package com.velnenia.model;

import com.velnenia.config.ServerConfig;

import java.io.Serializable;
import java.net.URL;

/**
 * 服务器环境(切换环境页). setName 按名称定出 id 与地址: 生产 = 1 (原始 baseUrl), 准发布/外网/内网测试 = 2..5
 * (ServerConfig.testUrl), 新测试外网81xx = 2xxxx, 测试内网81xx = 81xx, 测试外网81xx = 1xxxx (testUrl 换为该端口).
 * 未知名称: id 0, 地址 "" (不切换).
 */
public class NetEnvironment implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String PRODUCTION = ServerConfig.baseUrl;
	private static final String[] PLAIN = { "准发布非上线", "准发布上线", "外网测试", "内网测试" };
	private static final String[] PORTED = { "新测试外网", "测试内网", "测试外网" };
	private static final int[] PORT_BASE = { 20000, 0, 10000 };

	private int id;
	private String name;
	private String address = "";

	public int getId() { return id; }
	public String getName() { return name; }
	public String getAddress() { return address; }

	public void setName(String name) {
		this.name = name;
		id = 0;
		address = "";
		if ("生产".equals(name)) {
			id = 1;
			address = PRODUCTION;
			return;
		}
		for (int i = 0; i < PLAIN.length; i++) {
			if (PLAIN[i].equals(name)) {
				id = i + 2;
				address = ServerConfig.testUrl;
				return;
			}
		}
		for (int i = 0; i < PORTED.length; i++) {
			if (name != null && name.startsWith(PORTED[i]) && name.substring(PORTED[i].length()).matches("\\d+")) {
				int port = Integer.parseInt(name.substring(PORTED[i].length()));
				try {
					URL test = new URL(ServerConfig.testUrl);
					address = new URL(test.getProtocol(), test.getHost(), port, test.getPath()).toString();
					id = PORT_BASE[i] + port;
				} catch (Exception e) {
					address = "";
				}
				return;
			}
		}
	}
}
