package com.elberex.core.data;

/**
 * Kind of result a user produced; None marks a bad result.
 */
public enum ResultType {
    Training, //Learned material
    Test,//Passed test
    Survey,//Filled survey
    Kpi,//Filled kpi
    None //Bad result
}
