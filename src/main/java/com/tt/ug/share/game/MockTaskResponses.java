/*
 * Intercepts task-related URLs and supplies fixed JSON bodies for them, so no request has to reach
 * a server. The four string constants are the bodies. Both public methods run the same four
 * substring checks in the same order: isMockUrl reports whether a URL is covered, and
 * getMockResponse returns the body for it. Nothing is mutable and the methods keep no state, so
 * they can be called in any order and from any thread. getMockResponse returns an empty string
 * both for a missing URL and for an unmatched one, so isMockUrl is the only way to tell whether a
 * URL is covered.
 */
package com.tt.ug.share.game;

import android.text.TextUtils;

// Canned JSON responses returned in place of real task API calls.
public final class MockTaskResponses {

	/**
	 * Body served for any URL containing "task/done". The envelope is err_no 0 plus err_tips, the
	 * same as the other three bodies, and data holds one reward_amount with its reward_type.
	 * Because the "task/done" check runs first in getMockResponse, this body also wins for URLs
	 * that contain another key as well.
	 */
	private static final String doneResponse = "{\n" +
			"\t\"err_no\": 0,\n" +
			"\t\"err_tips\": \"成功\",\n" +
			"\t\"data\": {\n" +
			"\t\t\"reward_amount\": 6,\n" +
			"\t\t\"reward_type\": \"rmb\"\n" +
			"\t}\n" +
			"}";

	/**
	 * Body for "user/income" URLs. data.income_data is an array with one entry per reward type,
	 * two entries here. Each entry carries current_reward_amount and total_reward_amount, and the
	 * two are equal at 100 in both entries.
	 */
	private static final String incomeResponse = "{\n" +
			"\t\"err_no\": 0,\n" +
			"\t\"err_tips\": \"success\",\n" +
			"\t\"data\": {\n" +
			"\t\t\"income_data\": [\n" +
			"\t\t\t{\n" +
			"\t\t\t\t\"reward_type\": \"rmb\",\n" +
			"\t\t\t\t\"current_reward_amount\": 100,\n" +
			"\t\t\t\t\"total_reward_amount\": 100\n" +
			"\t\t\t},\n" +
			"\t\t\t{\n" +
			"\t\t\t\t\"reward_type\": \"gold\",\n" +
			"\t\t\t\t\"current_reward_amount\": 100,\n" +
			"\t\t\t\t\"total_reward_amount\": 100\n" +
			"\t\t\t}\n" +
			"\t\t]\n" +
			"\t}\n" +
			"}";


	private static final String taskListResponse = "{\n" +
			"\t\"err_no\": 0,\n" +
			"\t\"err_tips\": \"成功\",\n" +
			"\t\"data\": {\n" +
			"\t\t\"cur_time\": 1578632082,\n" +
			"\t\t\"next_time\": 1578628482,\n" +
			"\t\t\"task_list\": [{\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 3,\n" +
			"\t\t\t\"key\": \"post_invite_code\",\n" +
			"\t\t\t\"icon_url\": \"\",\n" +
			"\t\t\t\"name\": \"填写邀请码\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"去填写\",\n" +
			"\t\t\t\"profit_desc\": \"输入邀请码\",\n" +
			"\t\t\t\"task_url\": \"polaris173462://polaris?url=https%3a%2f%2fi.service.example%2fluckycat%2fleisuregame_fission%2fpage%2finput_invitation_code%2f%3faid%3d173462\\u0026hide_bar=1\\u0026bounce_disable=1\\u0026back_button_color=white\",\n" +
			"\t\t\t\"action_background_color\": \"#FFFFFF\",\n" +
			"\t\t\t\"action_cycle\": 2,\n" +
			"\t\t\t\"action_times\": 1,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": true,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 10000\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\t\"text\": \"10k元宝\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 203,\n" +
			"\t\t\t\"key\": \"sign_in\",\n" +
			"\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\"name\": \"签到领元宝\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"签到\",\n" +
			"\t\t\t\"profit_desc\": \"签到\",\n" +
			"\t\t\t\"task_url\": \"\",\n" +
			"\t\t\t\"action_background_color\": \"#FE2C55\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 7,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"{\\n    \\\"is_reddot\\\":true,\\n    \\\"sign_bonus\\\": [\\n        {\\n            \\\"reward_amount\\\": 500,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\" https://p1.cdn.example/origin/2e95300004746f4f44fee \\\",\\n            \\\"gift_icon_width\\\": 14,\\n            \\\"gift_icon_height\\\": 14\\n        },\\n        {\\n            \\\"reward_amount\\\": 1000,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\"https://p1.cdn.example/origin/2dd420006f24fe9cb7f82\\\",\\n            \\\"gift_icon_width\\\": 22,\\n            \\\"gift_icon_height\\\": 22\\n        },\\n        {\\n            \\\"reward_amount\\\": 500,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\" https://p1.cdn.example/origin/2e95300004746f4f44fee \\\",\\n            \\\"gift_icon_width\\\": 14,\\n            \\\"gift_icon_height\\\": 14\\n        },\\n        {\\n            \\\"reward_amount\\\": 1000,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\" https://p1.cdn.example/origin/2e95300004746f4f44fee \\\",\\n            \\\"gift_icon_width\\\": 14,\\n            \\\"gift_icon_height\\\": 14\\n        },\\n        {\\n            \\\"reward_amount\\\": 500,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\"https://p1.cdn.example/origin/2dd420006f24fe9cb7f82\\\",\\n            \\\"gift_icon_width\\\": 22,\\n            \\\"gift_icon_height\\\": 22\\n        },\\n        {\\n            \\\"reward_amount\\\": 500,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\" https://p1.cdn.example/origin/2e95300004746f4f44fee \\\",\\n            \\\"gift_icon_width\\\": 14,\\n            \\\"gift_icon_height\\\": 14\\n        },\\n        {\\n            \\\"reward_amount\\\": 2000,\\n            \\\"reward_type\\\": \\\"gold\\\",\\n            \\\"gift_icon\\\": \\\"https://p1.cdn.example/origin/2dd4a0006e92ae4e979f9\\\",\\n            \\\"gift_icon_width\\\": 22,\\n            \\\"gift_icon_height\\\": 22\\n        }\\n    ]\\n}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\t\"text\": \"6k元宝\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 204,\n" +
			"\t\t\t\"key\": \"treasure_task\",\n" +
			"\t\t\t\"icon_url\": \"\",\n" +
			"\t\t\t\"name\": \"开宝箱\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"开宝箱\",\n" +
			"\t\t\t\"action_desc\": \"开宝箱\",\n" +
			"\t\t\t\"profit_desc\": \"开宝箱\",\n" +
			"\t\t\t\"task_url\": \"\",\n" +
			"\t\t\t\"action_background_color\": \"#FE2C55\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 24,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 150\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"{\\\"cur_time\\\":1578632082,\\\"next_time\\\":1578628482}\",\n" +
			"\t\t\t\"conf_extra\": \"{\\n    \\\"reward_amount_parse_rule\\\":{\\n        \\\"type\\\":\\\"uniform_range\\\",\\n        \\\"value\\\":\\\"[50,250]\\\"\\n    },\\n    \\\"is_reddot\\\":true,\\n    \\\"treasure_box_img\\\": \\\"https://p1.cdn.example/origin/2dd4600077cd54ca706f1\\\",\\n    \\\"treasure_box_txt\\\": \\\"开宝箱领现金\\\",\\n    \\\"treasure_box_height\\\": 68,\\n    \\\"treasure_box_width\\\": 80\\n}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"\",\n" +
			"\t\t\t\t\"icon_url\": \"\",\n" +
			"\t\t\t\t\"text\": \"\",\n" +
			"\t\t\t\t\"text_color\": \"\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 1051,\n" +
			"\t\t\t\"key\": \"daily_play_3m\",\n" +
			"\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\"name\": \"玩游戏领现金\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"\",\n" +
			"\t\t\t\"profit_desc\": \"玩游戏3分钟\",\n" +
			"\t\t\t\"task_url\": \"snssdk2329://feed?tab=1\",\n" +
			"\t\t\t\"action_background_color\": \"#FE2C55\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 1,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 500\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"{\\n    \\\"is_reddot\\\":true,\\n    \\\"need_time\\\": 180,\\n    \\\"reward_type\\\": \\\"gold\\\",\\n    \\\"reward_amount\\\": 500\\n}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\t\"text\": \"4k元宝\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"play_time\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 1052,\n" +
			"\t\t\t\"key\": \"daily_play_10m\",\n" +
			"\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\"name\": \"玩游戏领现金\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"\",\n" +
			"\t\t\t\"profit_desc\": \"玩游戏10分钟\",\n" +
			"\t\t\t\"task_url\": \"\",\n" +
			"\t\t\t\"action_background_color\": \"#FE2C55\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 1,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 500\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"{    \\\"is_reddot\\\": true,    \\\"need_time\\\": 600,    \\\"reward_type\\\": \\\"gold\\\",    \\\"reward_amount\\\": 500}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\t\"text\": \"4k元宝\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"play_time\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 1053,\n" +
			"\t\t\t\"key\": \"daily_play_30m\",\n" +
			"\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\"name\": \"玩游戏领现金\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"\",\n" +
			"\t\t\t\"profit_desc\": \"玩游戏30分钟\",\n" +
			"\t\t\t\"task_url\": \"\",\n" +
			"\t\t\t\"action_background_color\": \"#FE2C55\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 1,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 1000\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"{    \\\"is_reddot\\\": true,    \\\"need_time\\\": 1800,    \\\"reward_type\\\": \\\"gold\\\",    \\\"reward_amount\\\": 1000}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\t\"text\": \"4k元宝\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"play_time\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 1054,\n" +
			"\t\t\t\"key\": \"daily_play_60m\",\n" +
			"\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\"name\": \"玩游戏领现金\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"\",\n" +
			"\t\t\t\"profit_desc\": \"玩游戏60分钟\",\n" +
			"\t\t\t\"task_url\": \"\",\n" +
			"\t\t\t\"action_background_color\": \"#FE2C55\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 1,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 2000\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"{    \\\"is_reddot\\\": true,    \\\"need_time\\\": 3600,    \\\"reward_type\\\": \\\"gold\\\",    \\\"reward_amount\\\": 2000}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2e95300004746f4f44fee\",\n" +
			"\t\t\t\t\"text\": \"4k元宝\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"play_time\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 111,\n" +
			"\t\t\t\"key\": \"excitation_ad\",\n" +
			"\t\t\t\"icon_url\": \"\",\n" +
			"\t\t\t\"name\": \"看视频领元宝\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"\",\n" +
			"\t\t\t\"action_desc\": \"去领取\",\n" +
			"\t\t\t\"profit_desc\": \"看视频领元宝\",\n" +
			"\t\t\t\"task_url\": \"\",\n" +
			"\t\t\t\"action_background_color\": \"rgb(254, 44, 85)\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": 50,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": false,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [{\n" +
			"\t\t\t\t\"type\": \"gold\",\n" +
			"\t\t\t\t\"amount\": 300\n" +
			"\t\t\t}],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"{\\n    \\\"reward_amount\\\":300,\\n    \\\"reward_type\\\":\\\"gold\\\",\\n    \\\"extra_key_confs\\\":[\\n        {\\n            \\\"key\\\":\\\"treasure_result_page\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"sign_in_result_page\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"play_result_page\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"offline_revenue\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"triple_income\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"lucky_prize\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"resurrection\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"illustrated_diamond\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        },\\n        {\\n            \\\"key\\\":\\\"daily_checkin\\\",\\n            \\\"reward_amount\\\":300,\\n            \\\"reward_type\\\":\\\"gold\\\"\\n        }\\n    ]\\n}\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"\",\n" +
			"\t\t\t\t\"icon_url\": \"\",\n" +
			"\t\t\t\t\"text\": \"\",\n" +
			"\t\t\t\t\"text_color\": \"\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"\"\n" +
			"\t\t}, {\n" +
			"\t\t\t\"app_id\": 173462,\n" +
			"\t\t\t\"task_id\": 1055,\n" +
			"\t\t\t\"key\": \"fake_invite_apprentice\",\n" +
			"\t\t\t\"icon_url\": \"\",\n" +
			"\t\t\t\"name\": \"邀请好友\",\n" +
			"\t\t\t\"title_second\": \"\",\n" +
			"\t\t\t\"desc\": \"首次邀请加送1元\",\n" +
			"\t\t\t\"action_desc\": \"去邀请\",\n" +
			"\t\t\t\"profit_desc\": \"\",\n" +
			"\t\t\t\"task_url\": \"polaris173462://polaris?url=https%3a%2f%2fi.service.example%2fluckycat%2fleisuregame_fission%2fpage%2finvitation_code%2f%3faid%3d173462\\u0026hide_bar=1\\u0026bounce_disable=1\\u0026back_button_color=white\",\n" +
			"\t\t\t\"action_background_color\": \"#FFFFFF\",\n" +
			"\t\t\t\"action_cycle\": 1,\n" +
			"\t\t\t\"action_times\": -1,\n" +
			"\t\t\t\"interval\": 0,\n" +
			"\t\t\t\"is_hot\": true,\n" +
			"\t\t\t\"sort\": 0,\n" +
			"\t\t\t\"completed\": false,\n" +
			"\t\t\t\"done_percent\": 0,\n" +
			"\t\t\t\"continue_comp_cnt\": 0,\n" +
			"\t\t\t\"reward\": [],\n" +
			"\t\t\t\"status_extra\": \"\",\n" +
			"\t\t\t\"conf_extra\": \"\",\n" +
			"\t\t\t\"award_info\": {\n" +
			"\t\t\t\t\"bg_color\": \"transparent\",\n" +
			"\t\t\t\t\"icon_url\": \"https://p1.cdn.example/origin/2dd4700068275215df523\",\n" +
			"\t\t\t\t\"text\": \"22元\",\n" +
			"\t\t\t\t\"text_color\": \"#FFE015\"\n" +
			"\t\t\t},\n" +
			"\t\t\t\"group\": \"\"\n" +
			"\t\t}]\n" +
			"\t}\n" +
			"}";

	/**
	 * Body for "task/luck_draw" URLs. data holds is_pop, next_ts, a reward amount and type, a
	 * predicted profit amount and type, an empty earn_more_url, task_status and confirm_url. The
	 * path of confirm_url contains "task/done", so passing that URL back into getMockResponse
	 * yields doneResponse.
	 */
	private static final String luckDrawResponse = "{\n" +
			"\t\"err_no\": 0,\n" +
			"\t\"err_tips\": \"成功\",\n" +
			"\t\"data\": {\n" +
			"\t\t\"is_pop\": true,\n" +
			"\t\t\"next_ts\": 1575519993,\n" +
			"\t\t\"reward_amount\": 3200,\n" +
			"\t\t\"reward_type\": \"rmb\",\n" +
			"\t\t\"predict_profit_amount\": 18160,\n" +
			"\t\t\"predict_profit_type\": \"rmb\",\n" +
			"\t\t\"earn_more_url\": \"\",\n" +
			"\t\t\"task_status\": 1,\n" +
			"\t\t\"confirm_url\": \"https://ic.service.example/luckycat/game/v1/task/done/redpack\"\n" +
			"\t}\n" +
			"}";

	/**
	 * Matching is plain, case-sensitive String.contains anywhere in the URL, query string
	 * included. A URL ending in "/task/done/redpack" returns true, and so would one whose query
	 * carries "task/list_stats". Keep these checks in step with getMockResponse, so that every URL
	 * reported as covered gets a non-empty body.
	 */
	public static boolean isMockUrl(String url) {
		// Null and "" both return false here. This guard is what keeps the contains calls below
		// from running on a null reference.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// For a yes/no answer the order of the checks does not matter. It mirrors getMockResponse
		// only to keep the two lists easy to compare.
		if (url.contains("task/done")) {
			return true;
		}
		// Covers the income query served by incomeResponse.
		if (url.contains("user/income")) {
			return true;
		}
		// The whole segment "task/list_stats" must be present. A URL holding only "task/list" is
		// not covered.
		if (url.contains("task/list_stats")) {
			return true;
		}
		// Covers the draw URL served by luckDrawResponse.
		if (url.contains("task/luck_draw")) {
			return true;
		}
		// Every other URL is reported as not covered, including non-task URLs and near misses such
		// as "task/luck".
		return false;
	}

	/**
	 * Returns one of the four String constants. The same instance is returned on every call, and
	 * because String is immutable no caller can change the body that later callers receive. The
	 * checks are evaluated top to bottom and the first match decides, so a URL matching several
	 * keys gets the body of the earliest check.
	 */
	public static String getMockResponse(String url) {
		// A null or empty URL yields "" instead of throwing, matching isMockUrl's false for the
		// same input.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Checked first. A URL containing both "task/done" and "task/luck_draw", such as
		// luckDrawResponse's own confirm_url with a luck_draw query appended, gets doneResponse.
		if (url.contains("task/done")) {
			return doneResponse;
		}
		// Reached only when "task/done" is absent. It returns the two-entry income body.
		if (url.contains("user/income")) {
			return incomeResponse;
		}
		// Reached only when neither earlier key matched. It returns the nine-task list, whose
		// nested string fields need further parsing.
		if (url.contains("task/list_stats")) {
			return taskListResponse;
		}
		// Last of the four checks, so it applies only to URLs that contain none of the earlier
		// keys.
		if (url.contains("task/luck_draw")) {
			return luckDrawResponse;
		}
		// An unmatched URL gives the same "" as an empty one, so this result alone cannot tell the
		// two cases apart. An empty string is not valid JSON, and a parser handed it will fail
		// rather than produce an empty object.
		return "";
	}

}
