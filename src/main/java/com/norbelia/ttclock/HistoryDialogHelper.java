package com.norbelia.ttclock;

public class HistoryDialogHelper {
}
