/*
 * Manages mutual-exclusion settings between scholarship types: a parent row names an acquired
 * type, and its child rows, kept through the unavailable-row service, name the types that a
 * student holding it cannot also get. saveSetting creates a parent with its children,
 * modifyBonusNotbothAcquiredVO compares the stored children with a new list, and
 * logicalDeleteByIds soft-deletes parents together with their children. Each of these three runs
 * in a transaction that rolls back on any exception or error. checkBonusApplicable and
 * checkBonusNotbothAcquired read the settings in reverse, from a candidate type to the acquired
 * types that block it, and ask the type service whether the student already holds any of those in
 * the given evaluation year.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusNotbothAcquired;
import com.drarara.stuwork.bonus.entity.BonusNotbothUnavail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.mapper.BonusNotbothAcquiredMapper;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusNotbothUnavailService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredVO;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
import com.drarara.stuwork.bonus.vo.NotBothQueryVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 不可兼得设置-不可兼得已获得 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class BonusNotbothAcquiredServiceImpl extends BasicServiceImpl<BonusNotbothAcquiredMapper, BonusNotbothAcquired> implements IBonusNotbothAcquiredService {

	/**
	 * Injected through the all-args constructor that Lombok generates, so every field here must be
	 * available as a Spring bean.
	 */
	private IBonusTypeService bonusTypeService;
	private IBonusNotbothUnavailService bonusNotbothUnavailService;
	private IStudentClient studentClient;
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<BonusNotbothAcquiredVO> selectBonusNotbothAcquiredPage(IPage<BonusNotbothAcquiredVO> page, BonusNotbothAcquiredQueryParamVO bonusNotbothAcquiredQueryParamVO) {
		// The mapper runs the paged query with the given page, and its rows become that page's
		// records, so the same page object is returned.
		return page.setRecords(baseMapper.selectBonusNotbothAcquiredPage(page, bonusNotbothAcquiredQueryParamVO));
	}

	@Override
	public BonusNotbothAcquiredVO selectBonusNotbothAcquiredDetail(BonusNotbothAcquired bonusNotbothAcquired) {
		return baseMapper.selectBonusNotbothAcquiredDetail(bonusNotbothAcquired);
	}

	/**
	 * 保存不可兼得设置
	 * @param bonusNotbothAcquiredVO
	 * @return
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean saveSetting(BonusNotbothAcquiredVO bonusNotbothAcquiredVO) {
		// Hutool's Assert throws IllegalArgumentException before any row is read, so a null
		// acquired type or an empty child list never reaches the database.
		Assert.notNull(bonusNotbothAcquiredVO.getAcquiredBonusTypeId());
		Assert.notEmpty(bonusNotbothAcquiredVO.getUnavailVOList());

		// 0 取出已添加的不可兼得数据
		BonusNotbothAcquired bonusNotbothAcquired = getOne(Wrappers.<BonusNotbothAcquired>lambdaQuery()
				.eq(BonusNotbothAcquired::getAcquiredBonusTypeId, bonusNotbothAcquiredVO.getAcquiredBonusTypeId())
				.eq(BonusNotbothAcquired::getIsDeleted, 0));

		// Only one live setting may exist per acquired type. The type lookup below serves only the
		// message, so a missing or deleted type leaves the name out instead of failing, and
		// nothing has been written yet when this throws.
		if (bonusNotbothAcquired != null && bonusNotbothAcquired.getId()!=null) {
			BonusType bonusType = bonusTypeService.getOne(Wrappers.<BonusType>lambdaQuery().eq(BonusType::getId, bonusNotbothAcquiredVO.getAcquiredBonusTypeId()).eq(BonusType::getIsDeleted,0));
			throw new RuntimeException("奖学金项目" + (bonusType==null ? "" :"(" + bonusType.getName() + ")")+"已经添加过不可兼得设置");
		}

		// 1 选出当前传入项目的不可兼得中不包含的奖学金类型(即：所有已获得不可兼得接口中 A选C,B选C,那么C被选了两次,去掉重复的,并且不存在传入的奖学金列表中)
		List<Long> sonBonusProIds = bonusNotbothAcquiredVO.getUnavailVOList().stream().map(BonusNotbothUnavail::getUnavailBonusTypeId).collect(Collectors.toList());
		// IDs returned here are dropped from the new children; for example, requested types [5, 7]
		// with a returned list of [7] leave only type 5 to save.
		List<Long> excludeBonusProIds = baseMapper.searchExcludeUnavailBonusProIds(sonBonusProIds, bonusNotbothAcquiredVO.getAcquiredBonusTypeId());

		// 2 处理不可兼得子数据
		List<BonusNotbothUnavail> toSaveBonusNotbothUnavails = new ArrayList<>();
		bonusNotbothAcquiredVO.getUnavailVOList().forEach(bonusNotbothUnavailVO -> {
			if (!excludeBonusProIds.contains(bonusNotbothUnavailVO.getUnavailBonusTypeId())) {
				// The parent ID copied from the request is replaced in saveAll by the new parent's
				// generated ID, so its incoming value does not matter.
				toSaveBonusNotbothUnavails.add(new BonusNotbothUnavail(){{
					setBonusNotbothAcquiredId(bonusNotbothUnavailVO.getBonusNotbothAcquiredId());
					setUnavailBonusTypeId(bonusNotbothUnavailVO.getUnavailBonusTypeId());
					setIsDeleted(0);
					setCreateUser(AuthUtil.getUserId());
					setCreateTime(new Date());
				}});
			}
		});

		// 3 处理不可兼得父数据
		if(toSaveBonusNotbothUnavails.size() > 0){
			BonusNotbothAcquired bonusNotbothAcquiredToSave = new BonusNotbothAcquired(){{
				setAcquiredBonusTypeId(bonusNotbothAcquiredVO.getAcquiredBonusTypeId());
				setIsDeleted(0);
				setCreateUser(AuthUtil.getUserId());
				setCreateTime(new Date());
			}};
			// The parent must be saved first so that its generated ID is on the object when
			// saveAll stamps it onto each child.
			save(bonusNotbothAcquiredToSave);
			bonusNotbothUnavailService.saveAll(toSaveBonusNotbothUnavails, bonusNotbothAcquiredToSave.getId());
		}

		return true;
	}

	/**
	 * 删除不可兼得设置(父子数据同时删除)
	 * @param toLongList
	 * @return
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean logicalDeleteByIds(List<Long> toLongList) {
		Assert.notEmpty(toLongList);

		// 1 查询所有子数据的ID
		List<Long> bonusNotbothUnavailIds = new ArrayList<>();
		// Child IDs are collected per parent before anything is deleted; for parents [1, 2] with
		// children {10, 11} and {12}, parents 1 and 2 and children 10, 11 and 12 are all
		// soft-deleted in one transaction.
		for (Long bonusNotbothAcquired : toLongList) {
			List<BonusNotbothUnavail> bonusNotbothUnavails = bonusNotbothUnavailService.selectUnavailsByParentId(bonusNotbothAcquired);
			if (bonusNotbothUnavails != null && bonusNotbothUnavails.size() > 0) {
				bonusNotbothUnavails.forEach(bonusNotbothUnavail ->{
					bonusNotbothUnavailIds.add(bonusNotbothUnavail.getId());
				});
			}
		}
		// 2 删除父子数据
		deleteLogic(toLongList);
		bonusNotbothUnavailService.deleteLogic(bonusNotbothUnavailIds);
		return true;
	}

	@Override
	public List<BonusTypeDictVO> searchBonusTypeDictDetail() {
		return baseMapper.searchBonusTypeDictDetail();
	}

	@Override
	public List<BonusTypeDictVO> searchBonusTypeDictBonusesDetail(BonusBatch batch) {
		// The current user's role ID goes to the mapper, so the dictionary returned depends on the
		// caller's role as well as on the batch.
		BladeUser user = AuthUtil.getUser();
		String roleId = user.getRoleId();
		return baseMapper.searchBonusTypeDictBonusesDetail(batch,roleId);
	}

	@Override
	public List<BonusTypeDictVO> searchBonusTypeDict(BonusBatch batch) {
		BladeUser user = AuthUtil.getUser();
		String roleId = user.getRoleId();
		return baseMapper.searchBonusTypeDict(batch,roleId);
	}

	/**
	 * 更新不可兼得设置
	 * @param bonusNotbothAcquiredVO
	 * @return
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean modifyBonusNotbothAcquiredVO(BonusNotbothAcquiredVO bonusNotbothAcquiredVO) {
		// Finds the live setting by acquired type, not by the request's own ID; the type is read
		// up front because all three error messages below use its name.
		BonusNotbothAcquired bonusNotbothAcquired = getOne(Wrappers.<BonusNotbothAcquired>lambdaQuery()
				.eq(BonusNotbothAcquired::getAcquiredBonusTypeId, bonusNotbothAcquiredVO.getAcquiredBonusTypeId())
				.eq(BonusNotbothAcquired::getIsDeleted, 0));
		BonusType bonusType = bonusTypeService.getOne(Wrappers.<BonusType>lambdaQuery().eq(BonusType::getId, bonusNotbothAcquiredVO.getAcquiredBonusTypeId()).eq(BonusType::getIsDeleted,0));

		if (bonusNotbothAcquired != null && bonusNotbothAcquired.getId()!=null) {
			// 传入的设置id与查询的设置id不一致
			if (bonusNotbothAcquiredVO.getId().longValue() != bonusNotbothAcquired.getId().longValue()) {
				throw new RuntimeException("奖学金项目" + (bonusType==null ? "" :"(" + bonusType.getName() + ")")+"设置信息的记录ID与传入的记录ID不一致");
			}

			// 1 取出子数据已添加的不可兼得数据中的关联奖学金ID
			List<BonusNotbothUnavail> bonusNotbothUnavails = bonusNotbothUnavailService.selectUnavailsByParentId(bonusNotbothAcquiredVO.getId());
			List<Long> bonusTypeIds = bonusNotbothUnavails.stream().map(BonusNotbothUnavail::getUnavailBonusTypeId).collect(Collectors.toList());

			// 区分当前请求的数据, 哪些是要删除的, 哪些是要新增的
			List<Long> toRemoveIds = new ArrayList<>();
			List<BonusNotbothUnavail> toSaveList = new ArrayList<>();
			List<Long> existsIds = new ArrayList<>();
			// 2 按传入的不可兼得奖学金ID列表遍历区分出要删除的和新插入的
			bonusNotbothAcquiredVO.getUnavailVOList().stream().forEach(unavail->{
				// 2-1 如果当前传入的ID在已经保存的列表中不存在则放到要保存列表中
				if (!bonusTypeIds.contains(unavail.getUnavailBonusTypeId())) {
					toSaveList.add(new BonusNotbothUnavail(){{
						setBonusNotbothAcquiredId(bonusNotbothAcquired.getId());
						setUnavailBonusTypeId(unavail.getUnavailBonusTypeId());
						setIsDeleted(0);
						setCreateUser(AuthUtil.getUserId());
						setCreateTime(new Date());
					}});
				} else { // 2-2 如果存在则为了删除做重复数据处理, 不存在的删除
					existsIds.add(unavail.getUnavailBonusTypeId());
				}
			});
			// 3 删除除重复外的数据
			if (bonusNotbothUnavails !=null && bonusNotbothUnavails.size()>0) {
				bonusNotbothUnavails.forEach(bonusNotbothUnavail -> {
					if (!existsIds.contains(bonusNotbothUnavail.getUnavailBonusTypeId())) {
						toRemoveIds.add(bonusNotbothUnavail.getId());
					}
				});
			}
			// Removals happen before the exclusion filter, so a stored type left out of the
			// request is soft-deleted even if none of the new types pass the filter.
			if (toRemoveIds.size()>0) {
				bonusNotbothUnavailService.deleteLogic(toRemoveIds);
			}

			// 4 对传入的要插入的数据要进行过滤处理(判断出当前传入的奖学金ID中的奖学金不可兼得中不包含的奖学金ID)
			if (toSaveList.size()>0) {
				List<Long> sonBonusProIds = toSaveList.stream().map(BonusNotbothUnavail::getUnavailBonusTypeId).collect(Collectors.toList());
				// Only newly requested types pass through the exclusion query; types that are
				// already stored and requested again are kept without being rechecked.
				List<Long> excludeBonusProIds = baseMapper.searchExcludeUnavailBonusProIds(sonBonusProIds, bonusNotbothAcquiredVO.getAcquiredBonusTypeId());
				List<BonusNotbothUnavail> toSaveBonusNotbothUnavails = new ArrayList<>();
				toSaveList.forEach(bonusNotbothUnavail -> {
					if (!excludeBonusProIds.contains(bonusNotbothUnavail.getUnavailBonusTypeId())) {
						toSaveBonusNotbothUnavails.add(new BonusNotbothUnavail(){{
							setBonusNotbothAcquiredId(bonusNotbothUnavail.getBonusNotbothAcquiredId());
							setUnavailBonusTypeId(bonusNotbothUnavail.getUnavailBonusTypeId());
							setIsDeleted(0);
							setCreateUser(AuthUtil.getUserId());
							setCreateTime(new Date());
						}});
					}
				});
				//5 过滤后的数据做保存
				if (toSaveBonusNotbothUnavails.size() >0) {
					// saveBatch is called directly because each child already carries the found
					// parent's ID, which was set when toSaveList was built.
					bonusNotbothUnavailService.saveBatch(toSaveBonusNotbothUnavails);
				}
			}
			return true;
		} else {
			throw new RuntimeException("奖学金项目" + (bonusType==null ? "" :"(" + bonusType.getName() + ")")+"尚未添加过不可兼得设置，请先添加不可兼得设置");
		}
	}

	/**
	 * 验证当前请求获取的奖学金与当前学生是否可兼得
	 * @param studentNo
	 * @param bonusTypeId
	 * @param evaluateYear
	 * @return
	 */
	@Override
	public R checkBonusApplicable(String studentNo, String bonusTypeId, String evaluateYear) {
		R<StudentDTO> studentR = studentClient.getStudentByNo(studentNo);
		// Fails when the Feign result, its data or the student's ID is missing; the student record
		// supplies the name in the message and the student number used below.
		if (studentR == null || (studentR != null && studentR.getData()==null) || (studentR.getData() != null && studentR.getData().getId()==null)){
			throw new RuntimeException("学号(" + studentNo + ")查询不到对应的学生信息)");
		}
		// bonusTypeId arrives as a String, and Long.valueOf throws NumberFormatException if it is
		// not a decimal number.
		BonusType bonusType = bonusTypeService.getOne(Wrappers.<BonusType>lambdaQuery().eq(BonusType::getId, Long.valueOf(bonusTypeId)).eq(BonusType::getIsDeleted,0));
		if (bonusType==null || (bonusType!=null && bonusType.getId()==null)) {
			throw new RuntimeException("未查询到传入的奖学金类型ID的数据");
		}
		// The verdict is carried in the R's code rather than by throwing: SUCCESS when the student
		// may get the type, INTERNAL_SERVER_ERROR when a blocking type is already held, with the
		// message stating which.
		int code = ResultCode.SUCCESS.getCode();
		StringBuffer msg = new StringBuffer("当前学生("+studentR.getData().getStudentName()+")");
		// Reverse lookup of the acquired types whose settings list this type as unavailable; an
		// empty list means nothing blocks it.
		List<Long> acquiredBonusIds = baseMapper.selectAcquiredBonusIdsByUnavailBonusId(Long.valueOf(bonusTypeId));
		if (acquiredBonusIds == null) {
			throw new RuntimeException("查询当前奖学金的不可兼得设置异常");
		}
		if (acquiredBonusIds.size()<=0) {
			msg.append("可以获得奖学金(" + bonusType.getName() + ")");
		} else {
			// 取出当前学生已经获得过的不可兼得奖学金
			List<NotBothQueryVO> hasAcquiredBonus = bonusTypeService.getStudentAcquired(studentR.getData().getStudentNo(), evaluateYear, acquiredBonusIds);
			if (hasAcquiredBonus == null) {
				throw new RuntimeException("查询当前学生已经获得过的不可兼得的奖学金信息异常");
			} else {
				if (hasAcquiredBonus.size() > 0) {
					code = ResultCode.INTERNAL_SERVER_ERROR.getCode();
					msg.append("不可以获得奖学金(" + bonusType.getName() + ")，因为该学生已经获得了奖学金(" + StrUtil.join(",", hasAcquiredBonus.stream().map(NotBothQueryVO::getName).collect(Collectors.toList())) + ")");
				} else {
					msg.append("可以获得奖学金(" + bonusType.getName() + ")");
				}
			}
		}
		return R.data(code, msg.toString());
	}

	@Override
	public boolean checkBonusNotbothAcquired(String studentNo, String bonusTypeId, String evaluateYear) {
		// Applies the same rule as checkBonusApplicable but returns a plain boolean, skips the
		// student and type lookups, and passes the given student number straight through.
		List<Long> acquiredBonusIds = baseMapper.selectAcquiredBonusIdsByUnavailBonusId(Long.valueOf(bonusTypeId));
		if (acquiredBonusIds == null) {
			throw new RuntimeException("查询当前奖学金的不可兼得设置异常");
		}
		if (acquiredBonusIds.size()<=0) {
			return Boolean.TRUE;
		} else {
			// 取出当前学生已经获得过的不可兼得奖学金
			List<NotBothQueryVO> hasAcquiredBonus = bonusTypeService.getStudentAcquired(studentNo, evaluateYear, acquiredBonusIds);
			if (hasAcquiredBonus == null) {
				throw new RuntimeException("查询当前学生已经获得过的不可兼得的奖学金信息异常");
			} else {
				if (hasAcquiredBonus.size() > 0) {
					return Boolean.FALSE;
				} else {
					return Boolean.TRUE;
				}
			}
		}
	}

	@Override
	public List<Long> selectAcquiredBonusIdsByUnavailBonusId(Long bonusTypeId) {
		return baseMapper.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeId);
	}
}
