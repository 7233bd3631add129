/*
 * Writes change-history rows for competition registration details and pages through them. Three
 * writers turn updated, newly inserted or deleted registrations into InnovationHistory rows tagged
 * with operator type "1", "2" or "0". Each row points at its registration through innovationId,
 * and each writer stores its rows in one saveBatch call. The writers share no state and can be
 * called in any order; the paged query only wraps a non-blank key in % signs for LIKE.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.entity.InnovationHistory;
import com.drarara.stuwork.daily.mapper.InnovationHistoryMapper;
import com.drarara.stuwork.daily.service.IInnovationHistoryService;
import com.drarara.stuwork.daily.vo.InnovationHistoryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 大学生创新竞赛变更历史 服务实现类
 *
 */
@Service
public class InnovationHistoryServiceImpl extends BasicServiceImpl<InnovationHistoryMapper, InnovationHistory> implements IInnovationHistoryService {

	@Override
	public IPage<InnovationHistoryVO> selectInnovationHistoryPage(IPage<InnovationHistoryVO> page, InnovationHistoryVO innovationHistory) {
		if (StrUtil.isNotBlank(innovationHistory.getQueryKey())){
			innovationHistory.setQueryKey("%" + innovationHistory.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectInnovationHistoryPage(page, innovationHistory));
	}

	@Override
	public boolean updateInnovationRecord(List<InnovationDetail> innovationDetails){
		// BeanUtil.copy moves matching properties, including the registration id, into a new
		// history object.
		List<InnovationHistory> innovationHistoryList = innovationDetails.stream().map(x -> BeanUtil.copy(x, InnovationHistory.class)).collect(Collectors.toList());
		for (InnovationHistory innovationHistory : innovationHistoryList) {
			// The registration id moves to innovationId and id is cleared, so each history row
			// gets its own id instead of reusing the detail's. The operator fields come from the
			// detail's last update user and time.
			innovationHistory.setInnovationId(innovationHistory.getId());
			innovationHistory.setId(null);
			innovationHistory.setOperatorTime(innovationHistory.getUpdateTime());
			innovationHistory.setOperatorUser(innovationHistory.getUpdateUser());
			innovationHistory.setOperatorType("1");
		}
		return saveBatch(innovationHistoryList);
	}

	@Override
	public boolean insertInnovationRecord(List<InnovationDetail> innovationDetails){
		// Registrations whose approval status is "0", "2" or "99" get no history row; a null
		// status passes the filter.
		List<InnovationDetail> list = innovationDetails.stream().filter(i->!"0".equals(i.getApprovalStatus()) && !"2".equals(i.getApprovalStatus()) && !"99".equals(i.getApprovalStatus())).collect(Collectors.toList());
		List<InnovationHistory> innovationHistoryList = list.stream().map(x -> BeanUtil.copy(x, InnovationHistory.class)).collect(Collectors.toList());
		for (InnovationHistory innovationHistory : innovationHistoryList) {
			innovationHistory.setInnovationId(innovationHistory.getId());
			innovationHistory.setId(null);
			// Inserted records take the creation time and user rather than the update fields.
			innovationHistory.setOperatorTime(innovationHistory.getCreateTime());
			innovationHistory.setOperatorUser(innovationHistory.getCreateUser());
			innovationHistory.setOperatorType("2");
		}
		return saveBatch(innovationHistoryList);
	}

	@Override
	public boolean deleteInnovationRecord(String ids){
		List<InnovationHistory> innovacationList = new ArrayList<>();
		// ids is a comma-delimited string, so "3,7" gives two rows. Only innovationId, type,
		// current user and current time are set, since no detail data is loaded.
		List<Long> idList = Func.toLongList(ids);
		for(Long id : idList){
			InnovationHistory innovationHistory = new InnovationHistory();
			innovationHistory.setInnovationId(id);
			innovationHistory.setOperatorType("0");
			innovationHistory.setOperatorUser(SecureUtil.getUserId());
			innovationHistory.setOperatorTime(DateUtil.now());
			innovacationList.add(innovationHistory);
		}
		return saveBatch(innovacationList);
	}

}
