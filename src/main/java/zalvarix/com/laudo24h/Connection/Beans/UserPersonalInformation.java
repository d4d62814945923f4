/*
 * Carries one user's personal and address data to and from the service. Sign-up fills only name,
 * email and password, and password recovery fills only email. Profile update sends the object held
 * on the User as it stands. password has a setter and no getter, so it only leaves the app inside
 * a serialized request. Every field is a String, so dates, documents, numbers and codes keep
 * whatever format the screens and the service give them, and nothing here checks that format.
 */
package zalvarix.com.laudo24h.Connection.Beans;

/**
 * (WS) Personal data of the user. The names with underscores are the service's JSON names.
 */
public class UserPersonalInformation {

    private String name;
    private String email;
    private String password;
    private String cpf;
    private String rg;
    /**
     * Free text; no date format is enforced here, unlike DateValidator's dd/MM/yyyy check.
     */
    private String birthday;
    private String gender;
    private String phone;
    private String address;
    /**
     * Text rather than a number, so values such as "12A" fit.
     */
    private String address_number;
    private String neighborhood;
    private String city;
    private String state;
    /**
     * Text, so a postal code's leading zeros are kept.
     */
    private String zip_code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_number() {
        return address_number;
    }

    public void setAddress_number(String address_number) {
        this.address_number = address_number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
