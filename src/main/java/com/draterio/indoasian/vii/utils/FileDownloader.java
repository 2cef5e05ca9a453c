package com.draterio.indoasian.vii.utils;

/**
 * Made (and dropped) by CompanyListAdapter's brochure download, which saves the file into the
 * "Event Brocher" folder itself. It has no members.
 */
public class FileDownloader {
}
