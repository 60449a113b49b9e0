/*
 * Dispatches string commands; only "telecommunication" is recognised and returns the SIM carrier,
 * anything else returns "".
 */
package com.yi.daibird;

import com.yi.common.Func;

public class Cmd {
	static public String strcmd(String cmd, String arg0, String arg1, String arg2, String arg3, String arg4) {
		if (cmd.equals("telecommunication")) {
			return Func.getTelecommunication(Main.m_instance);
		}
		return "";
	}
}
