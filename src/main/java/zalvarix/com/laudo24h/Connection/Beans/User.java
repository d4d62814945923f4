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
		UserPersonalInformation _personalInformation = this.personalInformation;

		// Every listed field must be non-empty. TextUtils.isEmpty treats both null and "" as
		// empty, so a single missing field makes the whole check false.
		return (!TextUtils.isEmpty(_personalInformation.getBirthday()) &&
				!TextUtils.isEmpty(_personalInformation.getName()) &&
				!TextUtils.isEmpty(_personalInformation.getEmail()) &&
				!TextUtils.isEmpty(_personalInformation.getCpf()) &&
				!TextUtils.isEmpty(_personalInformation.getRg()) &&

				!TextUtils.isEmpty(_personalInformation.getAddress()) &&
				!TextUtils.isEmpty(_personalInformation.getGender()) &&
				!TextUtils.isEmpty(_personalInformation.getState()) &&


				!TextUtils.isEmpty(_personalInformation.getCity()) &&
				!TextUtils.isEmpty(_personalInformation.getAddress_number()) &&
				!TextUtils.isEmpty(_personalInformation.getNeighborhood()) &&
				!TextUtils.isEmpty(_personalInformation.getZip_code()) &&

				!TextUtils.isEmpty(_personalInformation.getPhone())
		);
	}
}
