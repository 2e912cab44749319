/*
 * Describes one menu entry: an image object, market, name, type, category, cc value, link, alias,
 * login flag and help text, kept in private fields behind getters and setters. The only
 * constructor takes product_type, so the class has no no-argument constructor. Every other field
 * starts at null or 0 until its setter runs.
 */
package com.fenbenex.live.bean;

/**
 * @name: ProductMenu 菜单
 */
public class ProductMenu {
    private ProductImg product_img;
    private String product_market;
    private String product_name;
    private int product_type;
    private int product_category;
    private int product_cc;
    private String product_link;
    private String product_alias;
    /**
     * need_login is an int, not a boolean, and this class gives its values no meaning.
     */
    private int need_login;
    private String product_help;

    public ProductImg getProduct_img() {
        return product_img;
    }

    public void setProduct_img(ProductImg product_img) {
        this.product_img = product_img;
    }

    public int getProduct_category() {
        return product_category;
    }

    public void setProduct_category(int product_category) {
        this.product_category = product_category;
    }

    /**
     * Sets only the type. product_category, product_cc and need_login stay 0, and the object and
     * String fields stay null.
     */
    public ProductMenu(int product_type) {
        this.product_type = product_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getProduct_link() {
        return product_link;
    }

    public void setProduct_link(String product_link) {
        this.product_link = product_link;
    }

    public String getProduct_alias() {
        return product_alias;
    }

    public void setProduct_alias(String product_alias) {
        this.product_alias = product_alias;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getProduct_help() {
        return product_help;
    }

    public void setProduct_help(String product_help) {
        this.product_help = product_help;
    }

    public int getProduct_cc() {
        return product_cc;
    }

    public void setProduct_cc(int product_cc) {
        this.product_cc = product_cc;
    }

    /**
     * The market accessors use camelCase names, getProductMarket and setProductMarket, unlike the
     * snake_case names of the other accessors, but they still read and write product_market.
     */
    public String getProductMarket() {
        return product_market;
    }

    public void setProductMarket(String product_market) {
        this.product_market = product_market;
    }
}
