package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusHistory;
import com.drarara.stuwork.bonus.vo.BonusHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 奖学金历史表 Mapper 接口
 * </p>
 *
 */
public interface BonusHistoryMapper extends BaseMapper<BonusHistory> {

	/**
	 * 奖学金审核历史分页查询
	 *
	 * @param page  分页对象
	 * @param query 查询对象
	 * @return list
	 */
	List<BonusHistoryVO> selectBonusHistoryPage(IPage page, @Param("query") BonusHistoryVO query);

}
