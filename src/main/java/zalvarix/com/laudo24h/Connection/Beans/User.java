package zalvarix.com.laudo24h.Connection.Beans;

import android.text.TextUtils;

/**
 * (WS) User Response
 *
 */
public class User {

	private Integer id;
	private Integer clientId;
	private UserPersonalInformation personalInformation;
	private String profilePhotoUrl;
	private Integer userId;

	/**
	 * userId is left unset here, so getId returns this id unless it is null.
	 */
	public User(Integer clientId, Integer id, UserPersonalInformation personalInformation, String profilePhotoUrl) {
		super();
		this.clientId = clientId;
		this.id = id;
		this.personalInformation = personalInformation;
		this.profilePhotoUrl = profilePhotoUrl;
	}

	/**
	 * @return the id, or the userId when no id is set
     */
	public Integer getId() {
		// id takes precedence. For example, id null and userId 7 returns 7, and both null returns
		// null.
		return id == null ? userId : id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getClientId() {
		return clientId;
	}

	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	public UserPersonalInformation getPersonalInformation() {
		return this.personalInformation;
	}

	public void setPersonalInformation(UserPersonalInformation personalInformation) {
		this.personalInformation = personalInformation;
	}

    /**
     *
     * @return the profilePhotoUrl
     */
	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}

	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * Check if the entity has a valid personal information
	 *
	 * @return
     */
	public boolean isPersonalInformationValid() {
		// personalInformation must be non-null, or the first getter call throws a
		// NullPointerException.
		// Every listed field must be non-empty. TextUtils.isEmpty treats both null and "" as
		// empty, so a single missing field makes the whole check false.
		return (!TextUtils.isEmpty(personalInformation.getBirthday()) &&
				!TextUtils.isEmpty(personalInformation.getName()) &&
				!TextUtils.isEmpty(personalInformation.getEmail()) &&
				!TextUtils.isEmpty(personalInformation.getCpf()) &&
				!TextUtils.isEmpty(personalInformation.getRg()) &&

				!TextUtils.isEmpty(personalInformation.getAddress()) &&
				!TextUtils.isEmpty(personalInformation.getGender()) &&
				!TextUtils.isEmpty(personalInformation.getState()) &&


				!TextUtils.isEmpty(personalInformation.getCity()) &&
				!TextUtils.isEmpty(personalInformation.getAddress_number()) &&
				!TextUtils.isEmpty(personalInformation.getNeighborhood()) &&
				!TextUtils.isEmpty(personalInformation.getZip_code()) &&

				!TextUtils.isEmpty(personalInformation.getPhone())
		);
	}
}
