package com.elberex.authorization.beans;

import java.util.List;

/**
 * Used as an item in RegionAdapter; its cities fill CityAdapter.
 */
public class RegionBean {
    public int id;
    public String name;
    public List<CityBean> cities;
}
