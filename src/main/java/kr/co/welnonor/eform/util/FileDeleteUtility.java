/*
 * Deletes the plain files directly inside one directory that were modified before a local-midnight
 * cut-off, and returns how many were actually removed.
 */
package kr.co.welnonor.eform.util;

import java.io.File;
import java.util.Calendar;

public class FileDeleteUtility
{
    private String _directory;

    public FileDeleteUtility(String directory)
    {
        _directory = directory;
    }

    /**
     * 오늘 날짜보다 days 일 이상 이전에 수정된 파일들을 삭제합니다.
     *
     * @return 삭제한 파일 수
     */
    public int deleteFilesForDaysFromToday(int days)
    {
        File[] files = new File(_directory).listFiles();
        int count = 0;

        // listFiles gives null for a missing or unreadable directory, so nothing is deleted and 0
        // is returned.
        if(files == null)
        {
            return count;
        }

        Calendar baseDate = Calendar.getInstance();
        baseDate.set(Calendar.HOUR_OF_DAY, 0);
        baseDate.set(Calendar.MINUTE, 0);
        baseDate.set(Calendar.SECOND, 0);
        baseDate.set(Calendar.MILLISECOND, 0);
        // Cut-off is midnight at the start of today minus (days - 1) days. With days = 1
        // yesterday's files go and today's stay; with days = 0 today's files go too.
        baseDate.add(Calendar.DATE, 1 - days);

        for(File file : files)
        {
            // Subdirectories are skipped, and a failed delete is not counted.
            if(file.isFile() && file.lastModified() < baseDate.getTimeInMillis() && file.delete())
            {
                count++;
            }
        }

        return count;
    }
}
