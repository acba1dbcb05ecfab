package com.pelviza.aqvira.visualAid;

/**
 * Item type of AllProductsFragment's product list.
 */
public class Model {
}
