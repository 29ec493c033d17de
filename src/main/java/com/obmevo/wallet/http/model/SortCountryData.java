/*
 * Groups countries under a first-letter heading, one SortCountryData per group, each with a list
 * of code-and-region pairs.
 */
package com.obmevo.wallet.http.model;

import java.util.List;

/**
 * Countries grouped by their first letter (first).
 */
public class SortCountryData {
    /**
     * A String, not a char, so the heading shows as given even if it holds more than one
     * character.
     */
    private String first;
    private List<CountryData> countries;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public List<CountryData> getCountries() {
        return countries;
    }

    public void setCountries(List<CountryData> countries) {
        this.countries = countries;
    }

    /**
     * One country: its dialling code and its name (region).
     */
    public static class CountryData {
        /**
         * Text rather than a number, so a leading plus sign or zero survives.
         */
        private String code;
        private String region;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
