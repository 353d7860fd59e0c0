// Stand-in for the core framework's ConfigReader (not here); the adapter returns none.
package com.fennolor.sdk.core.config;

public class ConfigReader {
}
