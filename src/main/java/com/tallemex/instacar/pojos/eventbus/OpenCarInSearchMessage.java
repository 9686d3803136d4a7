/*
 * Event that names a car to open in search. It keeps the id only if that car is in SearchManager's
 * current car list.
 */
package com.tallemex.instacar.pojos.eventbus;

import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Car;

public class OpenCarInSearchMessage
{
    private long carId;

    public OpenCarInSearchMessage(long carId)
    {
        // For example, with cars 5 and 9 loaded, passing 9 stores 9 and passing 7 stores -1.
        // setCarId skips this check.
        for (Car car : SearchManager.getInstance().getCars())
        {
            if (car.getId() == carId)
            {
                this.carId = carId;
                return;
            }
        }
        this.carId = -1;
    }

    /**
     * @return Car id or -1.
     */
    public long getCarId()
    {
        return carId;
    }

    public void setCarId(long carId)
    {
        this.carId = carId;
    }
}
