/*
 * Holds one ringtone entry. Every field stays the string read from its XML attribute, so size and
 * duration are not parsed here, and a missing attribute leaves its field null.
 */
package com.pelvaria.bean;

/**
 * 一条可下载的铃声，来自assets/ringtone.xml。size 为字节数，url 相对于 AppConfig.ringtoneServer。
 */
public class Ringtone {
	private String id;
	private String name;
	private String artist;
	private String duration;
	private String size;
	private String url;

	public Ringtone(String id, String name, String artist, String duration, String size, String url) {
		this.id = id;
		this.name = name;
		this.artist = artist;
		this.duration = duration;
		this.size = size;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getArtist() {
		return artist;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}
}
