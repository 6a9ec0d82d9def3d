package com.dalmemex.passenger.view.rental;

import java.io.Serializable;

/**
 * The cab type of one rental tab, handed to its RentalPackageFragment as an argument.
 */
public class RentalCabsModel implements Serializable {

    private Integer cabId;
    private String cabName;
    private String cabLogo;

    public void setCabId(Integer cabId) {
        this.cabId = cabId;
    }

    public String getCabName() {
        return cabName;
    }

    public void setCabName(String cabName) {
        this.cabName = cabName;
    }

    public String getCabLogo() {
        return cabLogo;
    }

    public void setCabLogo(String cabLogo) {
        this.cabLogo = cabLogo;
    }
}
