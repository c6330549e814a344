/*
 * Holds one store's details as plain fields, each stored and returned unchanged.
 */
package com.zalvotia.kidbook.bean;

/**
 * A partner book store: name, address, phone and picture, in a city.
 */
public class Store {
    private int id;
    private String name;
    private String address;
    /**
     * phone is text, so any leading zeros and separators are kept as given.
     */
    private String phone;
    private String pic;
    /**
     * city is held on each store rather than on a list, so stores from several cities can sit in
     * one list.
     */
    private String city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
