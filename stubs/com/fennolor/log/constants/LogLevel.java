// Stand-in for the maker's log module's levels (the module is not here).
package com.fennolor.log.constants;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
