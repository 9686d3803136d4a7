// Stand-in for Google Play services' (play-services-places, shut down by Google) AutocompleteFilter (the stand-in
// place list has no place types, so the type filter is kept but not applied).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
