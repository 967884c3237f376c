package com.belnedor.sdk.util;

/**
 * PermissionHelper picks its own app-op check on API 19 to 22, so this hands on the same way.
 */
class KitKatPermissionChecker extends MarshmallowPermissionChecker {
}
