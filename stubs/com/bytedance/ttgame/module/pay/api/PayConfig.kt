/*
 * Stand-in for the pay module's settings; this module reads none of its members.
 */
package com.bytedance.ttgame.module.pay.api

class PayConfig
