package com.valdaren.mall.weight.wheelview;

/**
 * A city read from assets/area_data.xml by XmlParserHandler.
 */
public class CityModel {
    private String name;

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
