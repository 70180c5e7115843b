package com.obvizo.recyclerindicator;

/**
 * Base of the parameters a cell is set up with (colours, fonts, margins...). An indicator builds
 * them in getUIParameters and the adapter keeps one set per getUIParamsId().
 */
public class BaseUIParameters {
}
