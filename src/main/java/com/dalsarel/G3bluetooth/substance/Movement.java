/*
 * Plain holder for one exercise record: a numeric dataid plus string fields, each read and written
 * through a matching getter and setter with no conversion, validation or derivation between them.
 * Values are kept exactly as passed, so null or non-numeric text is stored unchanged and callers
 * must parse any numbers themselves. The step, distance, frame and calorie values each have
 * separate _hi and _lw fields that no method here combines, so keeping them consistent with the
 * base field is up to the code that fills the object.
 */
package com.dalsarel.G3bluetooth.substance;

/**
 * 运动类
 */
public class Movement {

	/**
	 * Starts at 0 until setDataid is called; it is the only field that is not a String.
	 */
	private int dataid;
	
	/**
	 * Every String field below starts as null and stays null until its setter runs, so getters can
	 * return null for a record that was only partly filled.
	 */
	private String blu_step;
	private String blu_user_id;
	private String blu_target;
	private String blu_time;
	private String blu_frame;
	private String blu_calorie;
	private String blu_distance;
	/**
	 * blu_mode and blu_calorie_lw are public, so they can be changed directly as well as through
	 * their setters; any change to how they are stored must account for both routes.
	 */
	public String blu_mode;
	public String blu_calorie_lw;
	private String client_ids;
	private String blu_step_hi;
	private String blu_target_id;
	private String blu_distance_hi;
	private String blu_distance_lw;
	private String blu_step_lw;
	private String blu_frame_hi;
	private String blu_frame_lw;
	private String blu_succeed;
	private String blu_calorie_hi;
	
	public int getDataid() {
		return dataid;
	}
	public void setDataid(int dataid) {
		this.dataid = dataid;
	}
	public String getBlu_mode() {
		return blu_mode;
	}
	public void setBlu_mode(String blu_mode) {
		this.blu_mode = blu_mode;
	}
	public String getClient_ids() {
		return client_ids;
	}
	public void setClient_ids(String client_ids) {
		this.client_ids = client_ids;
	}
	public String getBlu_user_id() {
		return blu_user_id;
	}
	public void setBlu_user_id(String blu_user_id) {
		this.blu_user_id = blu_user_id;
	}
	public String getBlu_target_id() {
		return blu_target_id;
	}
	public void setBlu_target_id(String blu_target_id) {
		this.blu_target_id = blu_target_id;
	}
	public String getBlu_target() {
		return blu_target;
	}
	public void setBlu_target(String blu_target) {
		this.blu_target = blu_target;
	}
	public String getBlu_time() {
		return blu_time;
	}
	public void setBlu_time(String blu_time) {
		this.blu_time = blu_time;
	}
	public String getBlu_frame_hi() {
		return blu_frame_hi;
	}
	public void setBlu_frame_hi(String blu_frame_hi) {
		this.blu_frame_hi = blu_frame_hi;
	}
	public String getBlu_frame_lw() {
		return blu_frame_lw;
	}
	public void setBlu_frame_lw(String blu_frame_lw) {
		this.blu_frame_lw = blu_frame_lw;
	}
	public String getBlu_step_lw() {
		return blu_step_lw;
	}
	public void setBlu_step_lw(String blu_step_lw) {
		this.blu_step_lw = blu_step_lw;
	}
	public String getBlu_calorie_hi() {
		return blu_calorie_hi;
	}
	public void setBlu_calorie_hi(String blu_calorie_hi) {
		this.blu_calorie_hi = blu_calorie_hi;
	}
	public String getBlu_calorie_lw() {
		return blu_calorie_lw;
	}
	public void setBlu_calorie_lw(String blu_calorie_lw) {
		this.blu_calorie_lw = blu_calorie_lw;
	}
	public String getBlu_distance_hi() {
		return blu_distance_hi;
	}
	public void setBlu_distance_hi(String blu_distance_hi) {
		this.blu_distance_hi = blu_distance_hi;
	}
	public String getBlu_distance_lw() {
		return blu_distance_lw;
	}
	public void setBlu_distance_lw(String blu_distance_lw) {
		this.blu_distance_lw = blu_distance_lw;
	}
	public String getBlu_frame() {
		return blu_frame;
	}
	public void setBlu_frame(String blu_frame) {
		this.blu_frame = blu_frame;
	}
	public String getBlu_step() {
		return blu_step;
	}
	public void setBlu_step(String blu_step) {
		this.blu_step = blu_step;
	}
	public String getBlu_calorie() {
		return blu_calorie;
	}
	public void setBlu_calorie(String blu_calorie) {
		this.blu_calorie = blu_calorie;
	}
	public String getBlu_distance() {
		return blu_distance;
	}
	public void setBlu_distance(String blu_distance) {
		this.blu_distance = blu_distance;
	}
	public String getBlu_succeed() {
		return blu_succeed;
	}
	public void setBlu_succeed(String blu_succeed) {
		this.blu_succeed = blu_succeed;
	}
	public String getBlu_step_hi() {
		return blu_step_hi;
	}
	public void setBlu_step_hi(String blu_step_hi) {
		this.blu_step_hi = blu_step_hi;
	}
}
