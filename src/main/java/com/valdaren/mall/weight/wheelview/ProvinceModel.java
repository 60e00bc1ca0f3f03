package com.valdaren.mall.weight.wheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * A province read from assets/area_data.xml by XmlParserHandler, with its cities in file order.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
