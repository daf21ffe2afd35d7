/*
 * Inherits all behaviour from DownloadService unchanged and declares no members of its own.
 */
package com.pelvaria.service;

import com.android.content.service.DownloadService;

public class DService extends DownloadService {

}
