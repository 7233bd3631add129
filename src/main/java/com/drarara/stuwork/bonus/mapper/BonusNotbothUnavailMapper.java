/*
 * Declares the MyBatis queries for the excluded-award rows under a mutual-exclusion parent, with
 * generic CRUD from BaseMapper<BonusNotbothUnavail>.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusNotbothUnavail;
import com.drarara.stuwork.bonus.vo.BonusNotbothUnavailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 互斥奖项维护下，排斥奖项的数据详细信息 Mapper 接口
 */
public interface BonusNotbothUnavailMapper extends BaseMapper<BonusNotbothUnavail> {

	/**
	 * 分页 互斥奖项维护
	 *
	 * @param page
	 * @param bonusNotbothUnavail
	 * @return
	 */
	List<BonusNotbothUnavailVO> selectBonusNotbothUnavailPage(IPage page, BonusNotbothUnavailVO bonusNotbothUnavail);

    List<BonusNotbothUnavailVO> selectBonusNotbothUnavailByParentId(Long id);

	/**
	 * Returns entity rows rather than VOs, looked up by the parent key named
	 * bonusNotbothAcquiredId.
	 */
	List<BonusNotbothUnavail> selectUnavailsByParentId(@Param("bonusNotbothAcquiredId") Long bonusNotbothAcquiredId);
}
