/*
 * Declares a JPush common service subclass that adds no members.
 */
package com.fenbenex.live;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}
