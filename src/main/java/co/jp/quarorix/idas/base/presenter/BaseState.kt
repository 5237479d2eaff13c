package co.jp.quarorix.idas.base.presenter

/**
 * State definitions used inside screen presenters.
 */
interface BaseState
