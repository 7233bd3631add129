/*
 * Service contract for schedule open time records: batch save-or-update, detail and list queries
 * by example, a list of years, and department views for administrators and for maintenance.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.vo.DutyScheOpenTimeListVO;
import com.drarara.stuwork.duty.vo.DutyScheOpenTimeVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 业务服务类
 *
 */
public interface IDutyScheOpenTimeService extends IService<DutyScheOpenTime> {

	/**
	 * Returns an R result wrapper instead of a boolean, so callers read the outcome from that
	 * object.
	 */
	R batchSaveOrUpdateScheOpenTime(DutyScheOpenTimeListVO formJson);

	DutyScheOpenTime getDetail(DutyScheOpenTime openTime);

    List<DutyScheOpenTime> getList(DutyScheOpenTime openTime);

	List<Integer> getYears();

	List<DutyScheOpenTimeVO> schedulingsInDeptForAdmin(DutyScheOpenTime openTime);

	List<DutyScheOpenTimeVO> getListForMaintence(DutyScheOpenTime openTime);
}
