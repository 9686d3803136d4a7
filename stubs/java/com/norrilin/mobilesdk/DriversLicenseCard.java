// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

import android.graphics.Bitmap;

/** Fields the processing service reads off a driver's licence; dates ending in 4 carry a 4-digit year. */
public class DriversLicenseCard implements Card {
    private String nameFirst, nameFirstNonMRZ, nameMiddle, nameMiddleNonMRZ, nameLast, nameLastNonMRZ, license;
    private String expirationDate, expirationDate4, issueDate4, dateOfBirth4, idCountry, state, city, address, zip;
    private Bitmap reformatImage;

    public String getNameFirst() { return nameFirst; }
    public String getNameFirst_NonMRZ() { return nameFirstNonMRZ; }
    public String getNameMiddle() { return nameMiddle; }
    public String getNameMiddle_NonMRZ() { return nameMiddleNonMRZ; }
    public String getNameLast() { return nameLast; }
    public String getNameLast_NonMRZ() { return nameLastNonMRZ; }
    public String getLicense() { return license; }
    public String getExpirationDate() { return expirationDate; }
    public String getExpirationDate4() { return expirationDate4; }
    public String getIssueDate4() { return issueDate4; }
    public String getDateOfBirth4() { return dateOfBirth4; }
    public String getIdCountry() { return idCountry; }
    public String getState() { return state; }
    public String getCity() { return city; }
    public String getAddress() { return address; }
    public String getZip() { return zip; }
    public Bitmap getReformatImage() { return reformatImage; }
}
