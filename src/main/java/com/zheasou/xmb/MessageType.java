package com.zheasou.xmb;

/**
 * The messages the game's Unity side listens for; each is sent under its own name.
 */
public enum MessageType {
	ON_LOGIN,
	ON_LOGOUT
}
