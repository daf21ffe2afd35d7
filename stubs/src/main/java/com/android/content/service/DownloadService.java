package com.android.content.service;

public class DownloadService extends android.app.Service {
}
