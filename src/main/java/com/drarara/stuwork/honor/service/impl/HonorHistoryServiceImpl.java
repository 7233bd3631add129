/*
 * Writes an audit row into honor history for each honor detail created, updated or deleted,
 * building every row through one helper that copies the detail and stamps the operation type, the
 * current user and the time.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorHistory;
import com.drarara.stuwork.honor.mapper.HonorHistoryMapper;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.vo.HonorHistoryVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 荣誉历史（档案） 服务实现类：荣誉数据的每次创建、更新、删除各记一条，操作类型 1 创建，2 更新，3 删除
 */
@Service
public class HonorHistoryServiceImpl extends BasicServiceImpl<HonorHistoryMapper, HonorHistory> implements IHonorHistoryService {

	@Override
	public IPage<HonorHistoryVO> selectHonorHistoryPage(IPage<HonorHistoryVO> page, HonorHistoryVO honorHistory) {
		// The page passed in is returned with its records replaced by the mapper's list.
		return page.setRecords(baseMapper.selectHonorHistoryPage(page, honorHistory));
	}

	@Override
	public boolean insertHonorRecord(HonorDetail honorDetail) {
		return save(record(honorDetail, "1"));
	}

	@Override
	public boolean insertBatchHonorRecord(List<HonorDetail> honorDetailList) {
		// Builds one history row per detail, all of type "1", and saves them in a single batch.
		return saveBatch(honorDetailList.stream().map(detail -> record(detail, "1")).collect(Collectors.toList()));
	}

	@Override
	public boolean updateHonorRecord(HonorDetail honorDetail) {
		return save(record(honorDetail, "2"));
	}

	@Override
	public boolean deleteHonorRecord(String ids) {
		// ids is a comma-separated string; "4,7" yields two rows of type "3" that hold only the
		// honor id and the operator fields.
		return saveBatch(Func.toLongList(ids).stream().map(id -> {
			HonorDetail detail = new HonorDetail();
			detail.setId(id);
			return record(detail, "3");
		}).collect(Collectors.toList()));
	}

	private HonorHistory record(HonorDetail honorDetail, String operatorType) {
		// The detail's id moves to honorId and the copied base columns are cleared, so saving
		// inserts a new history row instead of reusing the detail's id or audit values.
		HonorHistory history = BeanUtil.copy(honorDetail, HonorHistory.class);
		history.setHonorId(honorDetail.getId());
		history.setId(null);
		history.setCreateUser(null);
		history.setCreateTime(null);
		history.setUpdateUser(null);
		history.setUpdateTime(null);
		history.setIsDeleted(null);
		history.setOperatorType(operatorType);
		// The operator is the user logged in when the call is made.
		history.setOperatorUser(AuthUtil.getUserId());
		history.setOperatorTime(DateUtil.now());
		return history;
	}
}
