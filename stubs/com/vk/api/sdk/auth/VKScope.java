// Stand-in for the VK SDK's permission scopes (com.vk.api.sdk.auth.VKScope).
package com.vk.api.sdk.auth;

public enum VKScope {
    EMAIL,
    WALL,
    PHOTOS
}
