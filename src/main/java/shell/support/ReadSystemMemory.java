/*
 * Reports device and process memory as human-readable size strings, each scaled by
 * Formatter.formatFileSize with GameContext.CONTEXT, so that context must be set before any call.
 * Free system memory comes from ActivityManager, total memory from the first line of
 * /proc/meminfo, and this process's PSS from ActivityManager's process memory query; the three
 * methods share no state.
 */
package shell.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import shell.GameContext;

public class ReadSystemMemory extends Activity {

	/**
	 * Free RAM for the whole device as ActivityManager reports it, not just this process's share.
	 */
	public static String getAvailMemory() {
		ActivityManager am = (ActivityManager) GameContext.CONTEXT.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return Formatter.formatFileSize(GameContext.CONTEXT,mi.availMem);
	}

	public static String getTotalMemory() {
		long total = 0 ;
		try{
			// /proc/meminfo读出的内核信息进行解释
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader,8192);
			// 读取第一行 (MemTotal)
			String oneLine =reader.readLine();
			// Splitting on runs of whitespace turns a line like "MemTotal:  3891456 kB" into
			// ["MemTotal:", "3891456", "kB"], so memory[1] is the size in kB and times 1024L gives
			// 3984850944 bytes; a value that does not parse as an int throws
			// NumberFormatException, which the IOException handler does not catch.
			String[] memory = oneLine.split("\\s+");
			for (String str : memory) {
				Log.i(oneLine, str+"\t");
			}
			//Total Memory = memory[1]  KB
			total= Integer.parseInt(memory[1]) * 1024L;
			//关闭
			reader.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		// On an IOException total stays 0, so a zero size is returned.
		return  Formatter.formatFileSize(GameContext.CONTEXT,total);
	}

    public static String getSampleMemory() {
		ActivityManager am = (ActivityManager) GameContext.CONTEXT.getSystemService(Context.ACTIVITY_SERVICE);
		long pss = 0;
		Debug.MemoryInfo[] memInfo = {};
		try {
			// Asks only about this process's own pid, so at most one entry comes back; getTotalPss
			// is in kB and is scaled by 1024L to bytes, while a negative value or any exception
			// leaves pss at 0.
			memInfo = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
			if(memInfo.length > 0) {
				int result = memInfo[0].getTotalPss();
				if (result >= 0) {
					pss = result * 1024L;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return  Formatter.formatFileSize(GameContext.CONTEXT,pss);
	}
}
