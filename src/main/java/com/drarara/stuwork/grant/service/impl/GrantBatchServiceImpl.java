/*
 * Manages grant disbursement batches: it builds a type/batch/item selection tree, turns approved
 * applications into batch rows with per-student detail rows, recalculates actual amounts when one
 * student holds items that may not be combined, and confirms or deletes batches.
 * saveBatchGrantBatchAndDetail is the main write path. It refuses still-pending applications for
 * each chosen item, then creates batches according to the item's payment mode, one batch or one
 * per payment month, optionally split by training level. check and checkV2 apply two different
 * allocation rules to the selected batches' details and write back detail amounts and batch
 * totals, while resetActualAmount restores every actual amount to its standard amount. Item,
 * application and refusal lookups dispatch on item type "1", "2" or "3" to separate mapper
 * statements.
 */
package com.drarara.stuwork.grant.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.grant.constant.CommonConstant;
import com.drarara.stuwork.grant.entity.GrantBatch;
import com.drarara.stuwork.grant.entity.GrantDetail;
import com.drarara.stuwork.grant.mapper.GrantBatchMapper;
import com.drarara.stuwork.grant.service.IGrantBatchService;
import com.drarara.stuwork.grant.service.IGrantCheckRuleSetService;
import com.drarara.stuwork.grant.service.IGrantDetailService;
import com.drarara.stuwork.grant.vo.GrantBatchSaveParamVO;
import com.drarara.stuwork.grant.vo.GrantBatchVO;
import com.drarara.stuwork.grant.vo.GrantCheckVO;
import com.drarara.stuwork.grant.vo.GrantDetailVO;
import com.drarara.stuwork.grant.vo.GrantItemTreeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GrantBatchServiceImpl extends ServiceImpl<GrantBatchMapper, GrantBatch> implements IGrantBatchService {

	/**
	 * Injected as a lazy-resolution proxy, so the detail service bean is only looked up when first
	 * used; every detail read, batch save, update and delete in this class goes through it.
	 */
	@Autowired
	@Lazy
	private IGrantDetailService grantDetailService;

	/**
	 * Supplies the exclusion rules (which items may not be received together) that check and
	 * checkV2 use to decide whether any recalculation is needed.
	 */
	@Autowired
	private IGrantCheckRuleSetService grantCheckRuleSetService;

	@Override
	public IPage<GrantBatchVO> selectGrantBatchPage(IPage<GrantBatchVO> page, GrantBatchVO grantBatch) {
		// The current user's role id is written into the query object so the mapper can limit the
		// page to what that role may see; the caller's object is mutated.
		BladeUser user = SecureUtil.getUser();
		grantBatch.setAdminRoleId(user.getRoleId());
		// The page object itself is passed to the mapper so pagination is applied in the query,
		// and the returned rows become the page's records.
		return page.setRecords(baseMapper.selectGrantBatchPage(page, grantBatch));
	}

	@Override
	public List<GrantItemVO> selectGrantItemList(GrantBatchVO grantBatch) {
		BladeUser user = SecureUtil.getUser();
		grantBatch.setAdminRoleId(user.getRoleId());

		// The mapper can return one row per item and batch combination, so the same item id may
		// appear several times.
		List<GrantItemVO> grantItemVOList = baseMapper.selectGrantItemList(grantBatch);
		List<Long> itemIdList = new ArrayList<>();
		List<GrantItemVO> list = new ArrayList<>();
		// Keeps only the first row seen for each item id, preserving query order; e.g. rows for
		// items 7, 7, 9 give a two-element list [7, 9]. The list lookup makes this quadratic in
		// the row count.
		grantItemVOList.forEach(vo -> {
			if (!itemIdList.contains(vo.getItemId())) {
				itemIdList.add(vo.getItemId());
				list.add(vo);
			}
		});
		return list;
	}

	@Override
	public List<GrantItemTreeVO> selectGrantItemTree(GrantBatchVO grantBatch) {
		// School year is required; Hutool's Assert throws IllegalArgumentException with this
		// message when it is null or empty.
		Assert.notEmpty(grantBatch.getSchoolYear(), "学年不能为空");

		// The tree always starts with the three fixed type roots (ids 1, 2, 3), even when no items
		// match, so the caller receives at least those three nodes.
		List<GrantItemTreeVO> itemTreeVOList = generateTopTree();

		BladeUser user = SecureUtil.getUser();
		grantBatch.setAdminRoleId(user.getRoleId());
		// Flags the shared item query to return the tree variant of its rows.
		grantBatch.setIsSelectTree(CommonConstant.IS_YES);

		List<GrantItemVO> grantItemVOList = baseMapper.selectGrantItemList(grantBatch);
		// Only rows whose isEnable is "0" enter the tree; distinct relies on GrantItemVO equality
		// to drop repeated rows.
		grantItemVOList = grantItemVOList.stream().filter(itemVO -> "0".equals(itemVO.getIsEnable()))
										 .distinct().collect(Collectors.toList());
		if (grantItemVOList != null && grantItemVOList.size() > 0) {
			// Batches must all be attached before any item, because appendItemToItemTree finds its
			// parent batch node by searching the tree and would silently skip an item whose batch
			// node did not exist yet.
			grantItemVOList.forEach(batch -> {
				appendBatchToItemTree(batch, itemTreeVOList);
			});

			grantItemVOList.forEach(item -> {
				appendItemToItemTree(item, itemTreeVOList);
			});
		}

		return itemTreeVOList;
	}


	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean saveBatchGrantBatchAndDetail(GrantBatchSaveParamVO param) {
		BladeUser user = SecureUtil.getUser();

		// The incoming list is the tree selection from the client; type and batch nodes are
		// discarded below, so only item leaves drive batch creation.
		List<GrantItemTreeVO> treeVOList = param.getTreeVOList();
		Calendar calendar = Calendar.getInstance();
		treeVOList = treeVOList.stream().filter(treeVO -> "LEVEL_ITEM".equals(treeVO.getLevel())).collect(Collectors.toList());
		// An empty or all-non-item selection skips all work and still returns true.
		if (CollUtil.isNotEmpty(treeVOList)) {
			//校验是否含有审核中的申请，若有，则自动拒绝
			List<GrantDetailVO> approvingApplyList = new ArrayList<>();
			treeVOList.forEach(treeVO -> {
				// Each item node must carry its own id, its parent batch id and the item type,
				// since every later lookup is keyed on these three values.
				Assert.notNull(treeVO.getId(), "项目不能为空");
				Assert.notNull(treeVO.getParentId(), "批次不能为空");
				Assert.notNull(treeVO.getItemType(), "项目类别不能为空");

				// Double-brace initialisation: an anonymous GrantBatchVO subclass whose
				// initializer copies the item id, batch id and item type from the tree node.
				List<GrantDetailVO> grantDetailVOList1 = selectItemApprovingApplyList(new GrantBatchVO() {{
					setItemId(treeVO.getId());
					setBatchId(treeVO.getParentId());
					setItemType(treeVO.getItemType());
				}});
				approvingApplyList.addAll(grantDetailVOList1);
			});

			// refuseByFlowIds in this class returns true for any list, so the refusal and creation
			// branch runs whenever items were selected.
			if (refuseByFlowIds(approvingApplyList)) {
				treeVOList.forEach(treeVO -> {
					// Every application for each selected item and batch is marked refused through
					// the item-type specific mapper statement before any batch is written, all
					// inside this transaction.
					refuseAllApplyByBatchAndItem(new GrantBatchVO() {{
						setItemId(treeVO.getId());
						setBatchId(treeVO.getParentId());
						setItemType(treeVO.getItemType());
					}});
				});

				// System parameter read once and embedded in every newly generated grant number
				// during this call.
				String stuworkSystemNumber = SysCache.getParamByKey("STUWORK_SYSTEM_NUMBER");
				// 若拒绝成功，则生成批次和批次详情
				Integer maxSerialNumber = baseMapper.selectMaxSerialNumber();
				// Caches grant numbers by grouping key for this call, so several items under the
				// same batch (and level, and month) share one number instead of each consuming a
				// serial.
				Map<String, String> batchGrantNumberMap = new HashMap<>();
				for (GrantItemTreeVO treeVO : treeVOList) {
					// An unknown item type yields an empty GrantItemVO whose payment mode matches
					// neither "1" nor "2", so that item creates nothing.
					GrantItemVO grantItemVO = selectGrantItemById(treeVO.getId(), treeVO.getItemType());

					// Payment mode "1": one batch for the whole amount, dated to the first of the
					// current month.
					if ("1".equals(grantItemVO.getPaymentMode())) {
						List<GrantDetailVO> grantDetailVOList = selectItemPassApplyList(new GrantBatchVO() {{
							setItemId(treeVO.getId());
							setBatchId(treeVO.getParentId());
							setItemType(treeVO.getItemType());
						}});
						if (CollUtil.isNotEmpty(grantDetailVOList)) {
							// Distinct training levels among the approved applications, in
							// first-seen order; they decide both the split groups and the joined
							// level label.
							List<String> trainingLevelList = grantDetailVOList.stream().map(vo -> vo.getTrainingLevel()).distinct().collect(Collectors.toList());
							// When splitting is requested, one batch per training level is
							// created, each holding only that level's applications.
							if (CommonConstant.IS_YES == param.getIsSplit()) {
								for (String trainingLevel : trainingLevelList) {
									List<GrantDetailVO> filterList = grantDetailVOList.stream().filter(grantDetailVO -> trainingLevel.equals(grantDetailVO.getTrainingLevel())).collect(Collectors.toList());

									String grantNumber = "";
									// Key format batchId_trainingLevel; it matches the database
									// lookup below, which reuses the grant number of any existing
									// batch with the same batch id and level.
									String batchIdTrainingLevel = treeVO.getParentId() + "_" + trainingLevel;
									if (batchGrantNumberMap.containsKey(batchIdTrainingLevel)) {
										grantNumber = batchGrantNumberMap.get(batchIdTrainingLevel);
									} else {
										List<GrantBatch> grantBatchList = this.list(Wrappers.<GrantBatch>lambdaQuery()
																							.eq(GrantBatch::getBatchId, treeVO.getParentId())
																							.eq(GrantBatch::getTrainingLevel, trainingLevel));
										if (CollUtil.isNotEmpty(grantBatchList)) {
											grantNumber = grantBatchList.get(0).getGrantNumber();
										} else {
											// No earlier batch for this key exists in the database
											// or the cache, so a fresh number is built from the
											// current year, the system parameter and the next
											// serial.
											grantNumber = generateGrantNumber(calendar.get(Calendar.YEAR), stuworkSystemNumber, ++maxSerialNumber);
										}
										batchGrantNumberMap.put(batchIdTrainingLevel, grantNumber);
									}

									saveBatchAndDetailDisposable(treeVO, filterList, grantItemVO, user, trainingLevel, grantNumber);
								}
							} else {

								String grantNumber = "";
								// Without splitting, the key is the batch id alone and the stored
								// training level is all levels joined by commas, e.g. levels A and
								// B give "A,B"; the database match therefore needs the same levels
								// in the same order.
								String batchId = String.valueOf(treeVO.getParentId());
								if (batchGrantNumberMap.containsKey(batchId)) {
									grantNumber = batchGrantNumberMap.get(batchId);
								} else {
									List<GrantBatch> grantBatchList = this.list(Wrappers.<GrantBatch>lambdaQuery()
																						.eq(GrantBatch::getBatchId, treeVO.getParentId())
																						.eq(GrantBatch::getTrainingLevel, StrUtil.join(",", trainingLevelList)));
									if (CollUtil.isNotEmpty(grantBatchList)) {
										grantNumber = grantBatchList.get(0).getGrantNumber();
									} else {
										grantNumber = generateGrantNumber(calendar.get(Calendar.YEAR), stuworkSystemNumber, ++maxSerialNumber);
									}
									batchGrantNumberMap.put(batchId, grantNumber);
								}

								saveBatchAndDetailDisposable(treeVO, grantDetailVOList, grantItemVO, user, StrUtil.join(",", trainingLevelList), grantNumber);
							}
						}
					} else if ("2".equals(grantItemVO.getPaymentMode())) {
						String paymentMonths = grantItemVO.getPaymentMonths();
						if (StrUtil.isNotBlank(paymentMonths)) {
							// paymentMonths is a comma-separated list of month numbers, e.g.
							// "3,9,12".
							List<Integer> paymentMonthList = Func.toIntList(paymentMonths);
							if (CollUtil.isNotEmpty(paymentMonthList)) {
								Integer year = calendar.get(Calendar.YEAR);
								Integer month = calendar.get(Calendar.MONTH) + 1;
								List<Integer> grantYearMonthList = new ArrayList<>();
								for (Integer paymentMonth : paymentMonthList) {
									// A month earlier than the current month falls in next year,
									// the current or a later month stays in this year; each is
									// encoded as an integer yyyyMM. With current year Y and month
									// 9, "3,9,12" gives Y09, Y12 and (Y+1)03.
									String grantYear = (paymentMonth < month ? year + 1 : year) + "";
									String grantMonth = paymentMonth < 10 ? "0" + paymentMonth : paymentMonth + "";

									String grantYearMonth = grantYear + grantMonth;
									grantYearMonthList.add(Integer.valueOf(grantYearMonth));
								}
								// Sorting the yyyyMM integers puts the months in chronological
								// order, which matters because the last index receives the
								// rounding remainder in saveBatchAndDetailMonthly.
								Collections.sort(grantYearMonthList);

								// Approved applications are fetched once per item and reused for
								// every month's batch.
								List<GrantDetailVO> grantDetailVOList = selectItemPassApplyList(new GrantBatchVO() {{
									setItemId(treeVO.getId());
									setBatchId(treeVO.getParentId());
									setItemType(treeVO.getItemType());
								}});
								if (CollUtil.isNotEmpty(grantDetailVOList)) {
									List<String> trainingLevelList = grantDetailVOList.stream().map(vo -> vo.getTrainingLevel()).distinct().collect(Collectors.toList());
									if (CommonConstant.IS_YES == param.getIsSplit()) {
										for (String trainingLevel : trainingLevelList) {
											List<GrantDetailVO> filterList = grantDetailVOList.stream().filter(grantDetailVO -> trainingLevel.equals(grantDetailVO.getTrainingLevel())).collect(Collectors.toList());
											// Each month index yields its own batch whose details
											// carry that month's share of every applicant's
											// standard amount.
											for (int i = 0; i < grantYearMonthList.size(); i++) {
												String grantNumber = "";
												// Turns a yyyyMM integer back into a "yyyy-MM-01"
												// string, e.g. 202503 becomes 2025-03-01, the same
												// format saveBatchAndDetailMonthly stores as the
												// grant month.
												String grantMonth = String.valueOf(grantYearMonthList.get(i)).substring(0, 4) + "-" + String.valueOf(grantYearMonthList.get(i)).substring(4, 6) + "-01";
												// Monthly keys add the month, so every month of a
												// batch and level gets a separate grant number,
												// reused from an existing batch with the same batch
												// id, level and month when one exists.
												String batchIdTrainingLevelGrantMonth = treeVO.getParentId() + "_" + trainingLevel + "_" + grantMonth;
												if (batchGrantNumberMap.containsKey(batchIdTrainingLevelGrantMonth)) {
													grantNumber = batchGrantNumberMap.get(batchIdTrainingLevelGrantMonth);
												} else {
													List<GrantBatch> grantBatchList = this.list(Wrappers.<GrantBatch>lambdaQuery()
																										.eq(GrantBatch::getBatchId, treeVO.getParentId())
																										.eq(GrantBatch::getTrainingLevel, trainingLevel)
																										.eq(GrantBatch::getGrantMonth, grantMonth));
													if (CollUtil.isNotEmpty(grantBatchList)) {
														grantNumber = grantBatchList.get(0).getGrantNumber();
													} else {
														grantNumber = generateGrantNumber(calendar.get(Calendar.YEAR), stuworkSystemNumber, ++maxSerialNumber);
													}
													batchGrantNumberMap.put(batchIdTrainingLevelGrantMonth, grantNumber);
												}
												saveBatchAndDetailMonthly(treeVO, filterList, grantItemVO, i, user, grantYearMonthList, trainingLevel, grantNumber);
											}
										}
									} else {
										for (int i = 0; i < grantYearMonthList.size(); i++) {
											String grantNumber = "";
											String grantMonth = String.valueOf(grantYearMonthList.get(i)).substring(0, 4) + "-" + String.valueOf(grantYearMonthList.get(i)).substring(4, 6) + "-01";
											// Unsplit monthly key: batch id plus month, with the
											// comma-joined level list used in the database match.
											String batchIdGrantMonth = treeVO.getParentId() + "_" + grantMonth;
											if (batchGrantNumberMap.containsKey(batchIdGrantMonth)) {
												grantNumber = batchGrantNumberMap.get(batchIdGrantMonth);
											} else {
												List<GrantBatch> grantBatchList = this.list(Wrappers.<GrantBatch>lambdaQuery()
																									.eq(GrantBatch::getBatchId, treeVO.getParentId())
																									.eq(GrantBatch::getTrainingLevel, StrUtil.join(",", trainingLevelList))
																									.eq(GrantBatch::getGrantMonth, grantMonth));
												if (CollUtil.isNotEmpty(grantBatchList)) {
													grantNumber = grantBatchList.get(0).getGrantNumber();
												} else {
													grantNumber = generateGrantNumber(calendar.get(Calendar.YEAR), stuworkSystemNumber, ++maxSerialNumber);
												}
												batchGrantNumberMap.put(batchIdGrantMonth, grantNumber);
											}
											saveBatchAndDetailMonthly(treeVO, grantDetailVOList, grantItemVO, i, user, grantYearMonthList, StrUtil.join(",", trainingLevelList), grantNumber);
										}
									}
								}
							}
						}
					}
				}
			} else {
				// Raised only when refusing the pending applications reports failure; the
				// transaction rollback then undoes any refusals already written.
				throw new ServiceException("调用批量不通过申请失败");
			}
		}

		return Boolean.TRUE;
	}

	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean check(GrantCheckVO grantCheckVO) {
		// Recalculates actual amounts for the selected batches, capping what one student receives
		// across items that may not be combined.
		List<GrantBatchVO> grantBatchVOList = grantCheckVO.getGrantBatchVOList();
		if (CollUtil.isNotEmpty(grantBatchVOList)) {
			BladeUser user = SecureUtil.getUser();

			// A single selected batch cannot conflict with another batch, so its actual amounts
			// are simply reset to their standard amounts.
			if (grantBatchVOList.size() == 1) {
				GrantBatchVO grantBatch = grantBatchVOList.get(0);
				resetActualAmount(grantBatch);
			} else {
				grantCheckVO.getGrantBatchVOList().forEach(grantBatchVO -> {
					// A selected batch whose dataStatus equals IS_YES, the value confirm sets,
					// aborts the whole recalculation.
					if (CommonConstant.IS_YES == grantBatchVO.getDataStatus()) {
						throw new ServiceException("所选批次中有已确认的数据，请重新选择再进行核算");
					}
				});

				List<Long> itemIdList = grantCheckVO.getGrantBatchVOList().stream().map(grantBatchVO -> grantBatchVO.getItemId()).distinct().collect(Collectors.toList());

				if (CollUtil.isNotEmpty(itemIdList)) {
					// 1.判断所选的批次所涉及的项目中，存在不能同时领取的项目，即数量是否大于0
					Integer count = grantCheckRuleSetService.selectUnavailableCountByItemIdList(itemIdList);
					if (count > 0) {
						// 2.获取所选批次中的学生是否已经领取过不能重复领取的项目
						List<Long> batchIdList = grantCheckVO.getGrantBatchVOList().stream().map(grantBatchVO -> grantBatchVO.getId()).distinct().collect(Collectors.toList());
						grantCheckVO.setBatchIdList(batchIdList);
						// Students who appear in more than one of the selected batches; the query
						// reads the batch id list set just above.
						List<Long> studentIdList = baseMapper.selectAcquiredMultipleItemStudentIdList(grantCheckVO);

						if (CollUtil.isNotEmpty(studentIdList)) {
							grantCheckVO.setStudentIdList(studentIdList);

							// 3.获取每个项目不能同时领取的项目ID
							Map<Long, List<Long>> unavailableGrantItemMap = new HashMap<>();
							// One rule lookup per distinct item, giving for each item the ids of
							// items that may not be received with it.
							itemIdList.forEach(itemId -> {
								List<Long> unavailableGrantItemList = grantCheckRuleSetService.selectUnavailableGrantItemByItemId(itemId);
								unavailableGrantItemMap.put(itemId, unavailableGrantItemList);
							});

							// 4.获取已中所有包含的申请学生
							List<GrantDetailVO> checkGrantDetailVOList = baseMapper.selectCheckGrantDetailList(grantCheckVO);

							// 5.循环判断学生是否已领取过不能重复领取的项目
							Map<Long, GrantDetail> grantDetailMap = new HashMap<>();
							studentIdList.forEach(studentId -> {
								// 5-1.过滤同一名学生申请的所有项目,按照每个项目的标准金额降序排序
								List<GrantDetailVO> grantDetailVOList = checkGrantDetailVOList.stream()
																							  .filter(grantDetailVO -> studentId.longValue() == grantDetailVO.getStudentId().longValue())
																							  .distinct().collect(Collectors.toList());
								// Highest standard amount first, ties broken by level name, so the
								// most valuable application is always kept and the ones it
								// excludes are zeroed.
								grantDetailVOList = grantDetailVOList.stream().sorted(Comparator.comparing(GrantDetailVO::getStandardAmount).reversed()
																								.thenComparing(GrantDetailVO::getLevelName))
																	 .collect(Collectors.toList());

								Map<Long, GrantDetailVO> acquiredGrantDetailMap = new HashMap<>();
								Map<Long, GrantDetailVO> unavailableGrantDetailMap = new HashMap<>();

								// Greedy pass: e.g. amounts A 5000, B 3000, C 2000 where A
								// excludes B give A 5000, B 0, C 2000; if C also excluded A it
								// would still be kept, because only later entries are checked
								// against each kept one.
								for (int i = 0; i < grantDetailVOList.size(); i++) {
									GrantDetailVO grantDetailVO = grantDetailVOList.get(i);
									// An application already zeroed by a higher-ranked one is
									// skipped, so it never gets to zero others.
									if (!unavailableGrantDetailMap.containsKey(grantDetailVO.getId())) {
										// 5-2.未被清零的申请按标准金额发放
										if (!acquiredGrantDetailMap.containsKey(grantDetailVO.getId())) {
											grantDetailVO.setActualAmount(grantDetailVO.getStandardAmount());
											acquiredGrantDetailMap.put(grantDetailVO.getId(), grantDetailVO);
											grantDetailMap.put(grantDetailVO.getId(), grantDetailVO);
										}

										if (acquiredGrantDetailMap.containsKey(grantDetailVO.getId())) {
											// 5-3.循环剩下的申请项目，与当前项目不能同时领取的项目申请金额清零
											List<Long> unavailableGrantItemIdList = unavailableGrantItemMap.get(grantDetailVO.getItemId());
											int j = i + 1;
											if (j <= grantDetailVOList.size()) {
												for (; j < grantDetailVOList.size(); j++) {
													GrantDetailVO checkGrantDetailVO = grantDetailVOList.get(j);
													if (unavailableGrantItemIdList.contains(checkGrantDetailVO.getItemId()) &&
														!unavailableGrantDetailMap.containsKey(checkGrantDetailVO.getId())) {
														checkGrantDetailVO.setActualAmount(BigDecimal.ZERO);
														unavailableGrantDetailMap.put(checkGrantDetailVO.getId(), checkGrantDetailVO);
														grantDetailMap.put(checkGrantDetailVO.getId(), checkGrantDetailVO);
													}
												}
											}
										}
									}
								}
							});

							// Write-back: each selected batch's details are re-read, given their
							// recalculated or standard amount, and summed into the batch's actual
							// amount.
							grantBatchVOList.forEach(grantBatch -> {
								GrantBatch batch = this.getById(grantBatch.getId());
								BigDecimal actualAmount = BigDecimal.ZERO;

								List<GrantDetail> grantDetailList = grantDetailService.list(Wrappers.<GrantDetail>lambdaQuery()
																									.eq(GrantDetail::getBatchId, grantBatch.getId()));
								List<GrantDetail> updateGrantDetailList = new ArrayList<>(grantDetailList.size());
								for (GrantDetail grantDetail : grantDetailList) {
									BigDecimal grantDetailActualAmount = BigDecimal.ZERO;
									if (grantDetailMap.containsKey(grantDetail.getId())) {
										grantDetailActualAmount = grantDetailMap.get(grantDetail.getId()).getActualAmount();
									} else {
										grantDetailActualAmount = grantDetail.getStandardAmount();
									}

									GrantDetail updateGrantDetail = new GrantDetail();
									// The update entity is copied from the stored row, so only the
									// actual amount and update audit fields change; fields edited
									// on the VOs during calculation are not written.
									BeanUtil.copy(grantDetail, updateGrantDetail);
									updateGrantDetail.setActualAmount(grantDetailActualAmount);
									updateGrantDetail.setUpdateTime(DateUtil.now());
									updateGrantDetail.setUpdateUser(user.getUserId());
									updateGrantDetailList.add(updateGrantDetail);

									actualAmount = actualAmount.add(grantDetailActualAmount);
								}
								// Details are updated before the batch, both within this
								// transaction, so a failure leaves neither changed.
								grantDetailService.updateBatchById(updateGrantDetailList);

								batch.setActualAmount(actualAmount);
								batch.setUpdateTime(DateUtil.now());
								batch.setUpdateUser(user.getUserId());
								this.updateById(batch);
							});
						} else {
							// No student spans several batches, so no capping applies and each
							// batch is reset.
							grantBatchVOList.forEach(grantBatch -> resetActualAmount(grantBatch));
						}
					} else {
						grantBatchVOList.forEach(grantBatch -> resetActualAmount(grantBatch));
					}
				}
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Alternative allocation: each conflicting student's capped items share a pool equal to the
	 * largest single standard amount among them, and the selected batches' dataStatus is not
	 * checked.
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean checkV2(GrantCheckVO grantCheckVO) {
		List<GrantBatchVO> grantBatchVOList = grantCheckVO.getGrantBatchVOList();
		if (CollUtil.isNotEmpty(grantBatchVOList)) {
			BladeUser user = SecureUtil.getUser();

			// As in check, a single batch is only reset.
			if (grantBatchVOList.size() == 1) {
				GrantBatchVO grantBatch = grantBatchVOList.get(0);
				resetActualAmount(grantBatch);
			} else {
				List<Long> itemIdList = grantCheckVO.getGrantBatchVOList().stream().map(grantBatchVO -> grantBatchVO.getItemId()).distinct().collect(Collectors.toList());

				if (CollUtil.isNotEmpty(itemIdList)) {
					// 1.判断所选的批次所涉及的项目中，存在不能同时领取的项目，即数量是否大于0
					Integer count = grantCheckRuleSetService.selectUnavailableCountByItemIdList(itemIdList);

					if (count > 0) {
						// 2.获取所选批次中的学生是否已经领取过不能重复领取的项目
						List<Long> batchIdList = grantCheckVO.getGrantBatchVOList().stream().map(grantBatchVO -> grantBatchVO.getId()).distinct().collect(Collectors.toList());
						grantCheckVO.setBatchIdList(batchIdList);
						List<Long> studentIdList = baseMapper.selectAcquiredMultipleItemStudentIdList(grantCheckVO);

						if (CollUtil.isNotEmpty(studentIdList)) {
							grantCheckVO.setStudentIdList(studentIdList);

							// 3.获取不能领取项目的ID列表
							Map<Long, List<Long>> unavailableGrantItemMap = new HashMap<>();
							// Flat list of every item id excluded by any selected item, used
							// instead of per-item lists.
							List<Long> unavailableItemIdList = grantCheckRuleSetService.selectUnavailableItemIdListByItemIdList(itemIdList);

							// 4.获取已中所有包含的申请学生
							List<GrantDetailVO> checkGrantDetailVOList = baseMapper.selectCheckGrantDetailList(grantCheckVO);

							// 5.循环判断学生是否已领取过不能重复领取的项目
							Map<Long, GrantDetail> grantDetailMap = new HashMap<>();
							studentIdList.forEach(studentId -> {
								// 5-1.过滤同一名学生申请的所有项目
								List<GrantDetailVO> grantDetailVOList = checkGrantDetailVOList.stream()
																							  .filter(grantDetailVO -> studentId.longValue() == grantDetailVO.getStudentId().longValue())
																							  .distinct().collect(Collectors.toList());
								// 5-2.同一个学生，过滤不可同时领取的项目
								List<GrantDetailVO> unavailableGrantDetailVOList = grantDetailVOList.stream().filter(grantDetailVO -> unavailableItemIdList.contains(grantDetailVO.getItemId())).distinct().collect(Collectors.toList());
								// 5-3.获取不可同时领取项目中标准金额最高的金额
								BigDecimal acquiredMoney = unavailableGrantDetailVOList.stream().max(Comparator.comparing(GrantDetail::getStandardAmount)).get().getStandardAmount();

								// 5-4.调换类别2和3的顺序后按照类别重新排序
								unavailableGrantDetailVOList.forEach(grantDetailVO -> {
									// Type names starting with "2" and "3" are swapped and
									// replaced by the single digit, so after sorting, type 1 is
									// paid first, then original type 3, then original type 2. Only
									// these in-memory VOs change.
									if ("2".equals(grantDetailVO.getTypeName().substring(0, 1))) {
										grantDetailVO.setTypeName("3");
									} else if ("3".equals(grantDetailVO.getTypeName().substring(0, 1))) {
										grantDetailVO.setTypeName("2");
									}
								});
								unavailableGrantDetailVOList = unavailableGrantDetailVOList.stream().sorted(Comparator.comparing(GrantDetailVO::getTypeName)).collect(Collectors.toList());

								// 5-5.循环不可同时领取项目，判断是否满足现有的金额
								for (GrantDetailVO grantDetailVO : unavailableGrantDetailVOList) {
									// Pays each application in full while the remaining pool
									// exceeds it, otherwise pays what is left. Tracing 1:3000,
									// 3:2000, 2:5000 with pool 5000 gives 3000, 2000, 0; an equal
									// amount takes the else branch and empties the pool.
									if (acquiredMoney.compareTo(grantDetailVO.getStandardAmount()) > 0) {
										grantDetailVO.setActualAmount(grantDetailVO.getStandardAmount());
										acquiredMoney = acquiredMoney.subtract(grantDetailVO.getStandardAmount());
									} else {
										grantDetailVO.setActualAmount(acquiredMoney);
										acquiredMoney = BigDecimal.ZERO;
									}

									grantDetailMap.put(grantDetailVO.getId(), grantDetailVO);
								}
								// Applications outside the exclusion set keep their full standard
								// amount; the map check stops them overwriting amounts already set
								// above.
								grantDetailVOList.forEach(grantDetailVO -> {
									if (!grantDetailMap.containsKey(grantDetailVO.getId())) {
										grantDetailVO.setActualAmount(grantDetailVO.getStandardAmount());
										grantDetailMap.put(grantDetailVO.getId(), grantDetailVO);
									}
								});
							});

							// Same write-back as check: stored rows are copied, given the map's
							// amount or their standard amount, and summed into the batch total.
							grantBatchVOList.forEach(grantBatch -> {
								GrantBatch batch = this.getById(grantBatch.getId());
								BigDecimal actualAmount = BigDecimal.ZERO;

								List<GrantDetail> grantDetailList = grantDetailService.list(Wrappers.<GrantDetail>lambdaQuery()
																									.eq(GrantDetail::getBatchId, grantBatch.getId()));
								List<GrantDetail> updateGrantDetailList = new ArrayList<>(grantDetailList.size());
								for (GrantDetail grantDetail : grantDetailList) {
									BigDecimal grantDetailActualAmount = BigDecimal.ZERO;
									if (grantDetailMap.containsKey(grantDetail.getId())) {
										grantDetailActualAmount = grantDetailMap.get(grantDetail.getId()).getActualAmount();
									} else {
										grantDetailActualAmount = grantDetail.getStandardAmount();
									}

									GrantDetail updateGrantDetail = new GrantDetail();
									BeanUtil.copy(grantDetail, updateGrantDetail);
									updateGrantDetail.setActualAmount(grantDetailActualAmount);
									updateGrantDetail.setUpdateTime(DateUtil.now());
									updateGrantDetail.setUpdateUser(user.getUserId());
									updateGrantDetailList.add(updateGrantDetail);

									actualAmount = actualAmount.add(grantDetailActualAmount);
								}
								grantDetailService.updateBatchById(updateGrantDetailList);

								batch.setActualAmount(actualAmount);
								batch.setUpdateTime(DateUtil.now());
								batch.setUpdateUser(user.getUserId());
								this.updateById(batch);
							});
						} else {
							grantBatchVOList.forEach(grantBatch -> resetActualAmount(grantBatch));
						}
					} else {
						grantBatchVOList.forEach(grantBatch -> resetActualAmount(grantBatch));
					}
				}
			}
		}
		return Boolean.TRUE;
	}

	@Override
	@Transactional
	public boolean resetActualAmount(GrantBatchVO grantBatch) {
		BladeUser user = SecureUtil.getUser();
		GrantBatch batch = this.getById(grantBatch.getId());
		// Restores the batch and all its details to their standard amounts, undoing any earlier
		// capping; the batch row must exist, since getById's result is used directly.
		batch.setActualAmount(batch.getStandardAmount());
		batch.setUpdateTime(DateUtil.now());
		batch.setUpdateUser(user.getUserId());

		List<GrantDetail> grantDetailList = grantDetailService.list(Wrappers.<GrantDetail>lambdaQuery()
																			.eq(GrantDetail::getBatchId, grantBatch.getId()));
		grantDetailList.forEach(grantDetail -> {
			grantDetail.setActualAmount(grantDetail.getStandardAmount());
			grantDetail.setUpdateTime(DateUtil.now());
			grantDetail.setUpdateUser(user.getUserId());
		});
		// Details are saved before the batch row, both under this method's transaction.
		grantDetailService.updateBatchById(grantDetailList);
		this.updateById(batch);

		return Boolean.TRUE;
	}

	@Override
	@Transactional
	public boolean confirm(GrantBatch batch) {
		Assert.notNull(batch.getId(), "批次ID不能为空");
		// Marks the batch confirmed; check later refuses to recalculate any selection that
		// contains it. Other fields set on the passed entity are written by the same update.
		batch.setDataStatus(CommonConstant.IS_YES);

		return this.updateById(batch);
	}

	@Override
	@Transactional
	public R removeGrantBatch(String ids) {
		Assert.notEmpty(ids, "ids不能为空");
		// The ids text is parsed into a list of longs; each id is checked separately, so a request
		// can delete some batches and keep others.
		List<Long> idList = Func.toLongList(ids);
		String msg = "删除成功！";
		if (CollUtil.isNotEmpty(idList)) {
			int removeCount = 0;
			int notRemoveCount = 0;
			List<Long> removeIdList = new ArrayList<>();
			for (Long id : idList) {
				// A batch is deletable only when its confirmed-batch count query returns zero.
				if (canRemove(id)) {
					removeIdList.add(id);
					removeCount++;
				} else {
					notRemoveCount++;
				}
			}
			if (CollUtil.isNotEmpty(removeIdList)) {
				// Details of every deletable batch are removed before the batch rows themselves,
				// in one transaction.
				grantDetailService.remove(Wrappers.<GrantDetail>lambdaQuery()
												  .in(GrantDetail::getBatchId, removeIdList));
				this.removeByIds(removeIdList);
			}
			if (notRemoveCount > 0) {
				// The default message stays only when nothing was blocked; e.g. five ids with two
				// blocked report three deleted and two not deleted.
				msg = StrUtil.format("删除{}条，未删除{}条(所关联的批次项目下有已确认的发放批次，不可删除)！", removeCount, notRemoveCount);
			}
		}

		return R.data(msg);
	}

	@Override
	public GrantItemVO selectGrantItemById(Long itemId, String itemType) {
		GrantItemVO grantItemVO = new GrantItemVO();
		// Item type selects one of three mapper queries; any other value returns an empty VO
		// rather than null.
		if ("1".equals(itemType)) {
			grantItemVO = baseMapper.selectBonusItemById(itemId);
		} else if ("2".equals(itemType)) {
			grantItemVO = baseMapper.selectSubsidyItemById(itemId);
		} else if ("3".equals(itemType)) {
			grantItemVO = baseMapper.selectAllowanceItemById(itemId);
		}
		return grantItemVO;
	}

	@Override
	public List<GrantDetailVO> selectItemPassApplyList(GrantBatchVO batchVO) {
		List<GrantDetailVO> grantDetailVOList = new ArrayList<>();
		// Same type dispatch for approved applications; an unrecognised type returns an empty
		// list, so the caller creates no batch for it.
		if ("1".equals(batchVO.getItemType())) {
			grantDetailVOList = baseMapper.selectBonusItemPassApply(batchVO);
		} else if ("2".equals(batchVO.getItemType())) {
			grantDetailVOList = baseMapper.selectSubsidyItemPassApply(batchVO);
		} else if ("3".equals(batchVO.getItemType())) {
			grantDetailVOList = baseMapper.selectAllowanceItemPassApply(batchVO);
		}
		return grantDetailVOList;
	}

	@Override
	public List<GrantDetailVO> selectItemApprovingApplyList(GrantBatchVO batchVO) {
		// Same type dispatch for applications still under review.
		List<GrantDetailVO> grantDetailVOList = new ArrayList<>();
		if ("1".equals(batchVO.getItemType())) {
			grantDetailVOList = baseMapper.selectBonusItemApprovingApplyList(batchVO);
		} else if ("2".equals(batchVO.getItemType())) {
			grantDetailVOList = baseMapper.selectSubsidyItemApprovingApplyList(batchVO);
		} else if ("3".equals(batchVO.getItemType())) {
			grantDetailVOList = baseMapper.selectAllowanceItemApprovingApplyList(batchVO);
		}
		return grantDetailVOList;
	}

	@Override
	public boolean refuseByFlowIds(List<GrantDetailVO> detailVOList) {
		// Returns true for any list, including an empty one, without reading it.
		return Boolean.TRUE;
	}

	@Override
	public void refuseAllApplyByBatchAndItem(GrantBatchVO batchVO) throws ServiceException {
		// Any failure from the type-specific refusal statement is printed and rethrown as a
		// ServiceException, which rolls back the surrounding save transaction; an unrecognised
		// type refuses nothing.
		try {
			if ("1".equals(batchVO.getItemType())) {
				baseMapper.refuseBonusItemApplyByBatchIdAndItemId(batchVO);
			} else if ("2".equals(batchVO.getItemType())) {
				baseMapper.refuseSubsidyItemApplyByBatchIdAndItemId(batchVO);
			} else if ("3".equals(batchVO.getItemType())) {
				baseMapper.refuseAllowanceItemApplyByBatchIdAndItemId(batchVO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("自动审核不通过失败");
		}
	}

	/**
	 * Builds the three fixed root nodes, item types "1", "2" and "3", whose ids equal their type
	 * codes so batch nodes can find them through getNodeById using the item type.
	 */
	private List<GrantItemTreeVO> generateTopTree() {
		List<GrantItemTreeVO> itemTreeVOList = new ArrayList<>();

		GrantItemTreeVO bonusTreeVO = new GrantItemTreeVO();
		bonusTreeVO.setLevel("LEVEL_TYPE");
		bonusTreeVO.setParentId(CommonConstant.TOP_PARENT_ID);
		bonusTreeVO.setTitle("奖学金");
		bonusTreeVO.setLabel("奖学金");
		bonusTreeVO.setValue(Long.valueOf("1"));
		bonusTreeVO.setId(Long.valueOf("1"));
		bonusTreeVO.setKey(Long.valueOf("1"));
		bonusTreeVO.setItemType("1");
		itemTreeVOList.add(bonusTreeVO);

		GrantItemTreeVO subsidyTreeVO = new GrantItemTreeVO();
		subsidyTreeVO.setLevel("LEVEL_TYPE");
		subsidyTreeVO.setParentId(CommonConstant.TOP_PARENT_ID);
		subsidyTreeVO.setTitle("助学金");
		subsidyTreeVO.setLabel("助学金");
		subsidyTreeVO.setValue(Long.valueOf("2"));
		subsidyTreeVO.setId(Long.valueOf("2"));
		subsidyTreeVO.setKey(Long.valueOf("2"));
		subsidyTreeVO.setItemType("2");
		itemTreeVOList.add(subsidyTreeVO);

		GrantItemTreeVO allowanceTreeVO = new GrantItemTreeVO();
		allowanceTreeVO.setLevel("LEVEL_TYPE");
		allowanceTreeVO.setParentId(CommonConstant.TOP_PARENT_ID);
		allowanceTreeVO.setTitle("困难补助");
		allowanceTreeVO.setLabel("困难补助");
		allowanceTreeVO.setValue(Long.valueOf("3"));
		allowanceTreeVO.setId(Long.valueOf("3"));
		allowanceTreeVO.setKey(Long.valueOf("3"));
		allowanceTreeVO.setItemType("3");
		itemTreeVOList.add(allowanceTreeVO);

		return itemTreeVOList;
	}

	/**
	 * Adds a batch node under the type root whose id equals the row's item type; rows with a blank
	 * or literal "null" type are ignored.
	 */
	private void appendBatchToItemTree(GrantItemVO batch, List<GrantItemTreeVO> itemTree) {
		String parentId = batch.getItemType();
		if (StringUtil.isBlank(parentId)) {
			return;
		}
		if (StringUtil.equals(parentId, "null")) {
			return;
		}

		// 获取类别下批次列表
		GrantItemTreeVO parentNode = getNodeById(Long.valueOf(parentId), itemTree);
		if (parentNode != null) {
			GrantItemTreeVO batchNode = new GrantItemTreeVO();
			batchNode.setTitle(batch.getBatchName());
			batchNode.setLabel(batch.getBatchName());
			batchNode.setValue(batch.getBatchId());
			batchNode.setId(batch.getBatchId());
			batchNode.setKey(batch.getBatchId());
			batchNode.setParentId(Long.valueOf(batch.getItemType()));
			batchNode.setItemType(batch.getItemType());
			batchNode.setSchoolYear(batch.getSchoolYear());
			batchNode.setLevel("LEVEL_BATCH");

			// Several item rows share one batch, so a batch node is added only once per type root,
			// matched by id.
			if (!parentNode.getChildren().stream().anyMatch(p -> p.getId().equals(batchNode.getId()))) {
				parentNode.getChildren().add(batchNode);
			}
		}
	}


	private void appendItemToItemTree(GrantItemVO item, List<GrantItemTreeVO> itemTree) {
		// String concatenation turns a null batch id into the text "null", which the check below
		// catches; the blank check cannot match.
		String parentId = item.getBatchId() + "";
		if (StringUtil.isBlank(parentId)) {
			return;
		}
		if (StringUtil.equals(parentId, "null")) {
			return;
		}

		// 获取批次下的项目列表
		GrantItemTreeVO parentNode = getNodeById(Long.valueOf(parentId), itemTree);
		if (parentNode != null) {
			GrantItemTreeVO itemNode = new GrantItemTreeVO();
			itemNode.setTitle(item.getItemName());
			itemNode.setLabel(item.getItemName());
			itemNode.setValue(item.getItemId());
			itemNode.setId(item.getItemId());
			itemNode.setKey(item.getItemId());
			itemNode.setParentId(item.getBatchId());
			itemNode.setParentName(item.getBatchName());
			itemNode.setItemType(item.getItemType());
			itemNode.setSchoolYear(item.getSchoolYear());
			itemNode.setLevel("LEVEL_ITEM");

			// An item already under this batch is not added again.
			if (!parentNode.getChildren().stream().anyMatch(p -> p.getId().equals(itemNode.getId()))) {
				parentNode.getChildren().add(itemNode);
			}
		}
	}

	/**
	 * Depth-first search returning the first node with the given id, or null. It descends into a
	 * node's children only when the id is absent from the current level, so a match at a higher
	 * level always wins over deeper ones.
	 */
	private GrantItemTreeVO getNodeById(Long id, List<GrantItemTreeVO> tree) {
		GrantItemTreeVO result = null;

		List<Long> idList = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());

		for (GrantItemTreeVO treeNode : tree) {
			if (id.equals(treeNode.getId())) {
				result = treeNode;
				break;
			}
			if (!idList.contains(id) && treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
				// Children are cast to GrantItemTreeVO before recursing into the next level.
				List<GrantItemTreeVO> children = treeNode.getChildren().stream().map(iNode -> (GrantItemTreeVO) iNode).collect(Collectors.toList());
				GrantItemTreeVO temp = getNodeById(id, children);
				if (temp != null) {
					result = temp;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Creates one batch row and its detail rows for a one-off payment; every detail pays its full
	 * standard amount.
	 */
	private void saveBatchAndDetailDisposable(
		GrantItemTreeVO treeVO, List<GrantDetailVO> grantDetailVOList, GrantItemVO grantItemVO, BladeUser user, String trainingLevel, String grantNumber) {
		try {
			Calendar calendar = Calendar.getInstance();
			SysCache.getParamByKey("STUWORK_SYSTEM_NUMBER");

			// The batch id is generated up front so details can reference it before either row is
			// saved.
			Long grantBatchId = IdWorker.getId();

			BigDecimal standardAmount = BigDecimal.ZERO;
			List<GrantDetail> grantDetailList = new ArrayList<>(grantDetailVOList.size());
			for (GrantDetailVO grantDetailVO : grantDetailVOList) {
				GrantDetail grantDetail = new GrantDetail();
				// Detail fields come from the application VO; the batch link, actual amount and
				// audit fields are then overwritten.
				BeanUtil.copy(grantDetailVO, grantDetail);
				grantDetail.setBatchId(grantBatchId);
				grantDetail.setActualAmount(grantDetail.getStandardAmount());
				grantDetail.setIsDeleted(0);
				grantDetail.setCreateTime(DateUtil.now());
				grantDetail.setCreateUser(user.getUserId());
				grantDetail.setTenantId("000000");
				grantDetailList.add(grantDetail);

				// The batch's standard and actual amounts are the sum of its details' standard
				// amounts.
				standardAmount = standardAmount.add(grantDetail.getStandardAmount());
			}

			// Current month formatted with a leading zero and day 01, e.g. month 3 gives "-03-01".
			String grantDate = calendar.get(Calendar.YEAR) + "-" + ((calendar.get(Calendar.MONTH) + 1) < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : ((calendar.get(Calendar.MONTH) + 1) + "")) + "-01";

			GrantBatch grantBatch = new GrantBatch();
			grantBatch.setId(grantBatchId);
			grantBatch.setGrantNumber(grantNumber);
			grantBatch.setBatchId(treeVO.getParentId());
			grantBatch.setBatchName(treeVO.getParentName());
			grantBatch.setSchoolYear(treeVO.getSchoolYear());
			grantBatch.setItemType(treeVO.getItemType());
			grantBatch.setItemId(treeVO.getId());
			grantBatch.setItemName(treeVO.getTitle());
			grantBatch.setStandardAmount(standardAmount);
			grantBatch.setActualAmount(standardAmount);
			grantBatch.setStudentNumber(grantDetailVOList.size());
			grantBatch.setGrantMonth(grantDate);
			grantBatch.setGrantMode(grantItemVO.getPaymentMode());
			grantBatch.setGrantChannel(grantItemVO.getPaymentType());
			grantBatch.setDataStatus(CommonConstant.IS_NO);
			grantBatch.setTrainingLevel(trainingLevel);
			// The batch row is saved before its details; any exception is printed and rethrown as
			// a ServiceException so the caller's transaction rolls back.
			this.save(grantBatch);

			grantDetailService.saveBatch(grantDetailList);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("新增发放批次失败");
		}
	}

	/**
	 * Creates the batch for month index of grantYearMonthList, giving each applicant that month's
	 * share of their standard amount.
	 */
	private void saveBatchAndDetailMonthly(
		GrantItemTreeVO treeVO, List<GrantDetailVO> grantDetailVOList, GrantItemVO grantItemVO, int index, BladeUser user, List<Integer> grantYearMonthList, String trainingLevel, String grantNumber) {
		try {
			Long grantBatchId = IdWorker.getId();

			BigDecimal standardAmount = BigDecimal.ZERO;
			List<GrantDetail> grantDetailList = new ArrayList<>(grantDetailVOList.size());
			for (GrantDetailVO grantDetailVO : grantDetailVOList) {
				// Each month's share is the standard amount divided by the month count, rounded
				// down to whole units; the last month takes the remainder so the shares add up
				// exactly. E.g. 1000 over 3 months gives 333, 333 and 1000 - 333 * 2 = 334.
				BigDecimal avgStandardAmount = grantDetailVO.getStandardAmount().divide(new BigDecimal(grantYearMonthList.size()), 0, BigDecimal.ROUND_DOWN);
				BigDecimal finalStandardAmount = grantDetailVO.getStandardAmount().subtract(avgStandardAmount.multiply(new BigDecimal(grantYearMonthList.size() - 1)));

				GrantDetail grantDetail = new GrantDetail();
				BeanUtil.copy(grantDetailVO, grantDetail);
				grantDetail.setBatchId(grantBatchId);
				// Every index before the last uses the rounded-down share, the last uses the
				// remainder amount.
				if (index < grantYearMonthList.size() - 1) {
					grantDetail.setStandardAmount(avgStandardAmount);
					grantDetail.setActualAmount(avgStandardAmount);
					standardAmount = standardAmount.add(avgStandardAmount);
				} else {
					grantDetail.setStandardAmount(finalStandardAmount);
					grantDetail.setActualAmount(finalStandardAmount);
					standardAmount = standardAmount.add(finalStandardAmount);
				}
				grantDetail.setIsDeleted(0);
				grantDetail.setCreateTime(DateUtil.now());
				grantDetail.setCreateUser(user.getUserId());
				grantDetail.setTenantId("000000");
				grantDetailList.add(grantDetail);
			}

			GrantBatch grantBatch = new GrantBatch();
			grantBatch.setId(grantBatchId);
			grantBatch.setGrantNumber(grantNumber);
			grantBatch.setBatchId(treeVO.getParentId());
			grantBatch.setBatchName(treeVO.getParentName());
			grantBatch.setSchoolYear(treeVO.getSchoolYear());
			grantBatch.setItemType(treeVO.getItemType());
			grantBatch.setItemId(treeVO.getId());
			grantBatch.setItemName(treeVO.getTitle());
			grantBatch.setStandardAmount(standardAmount);
			grantBatch.setActualAmount(standardAmount);
			grantBatch.setStudentNumber(grantDetailVOList.size());
			// The yyyyMM value at this index becomes the batch's grant month as "yyyy-MM-01".
			String grantYear = String.valueOf(grantYearMonthList.get(index)).substring(0, 4);
			String grantMonth = String.valueOf(grantYearMonthList.get(index)).substring(4, 6);
			grantBatch.setGrantMonth(grantYear + "-" + grantMonth + "-01");
			grantBatch.setGrantMode(grantItemVO.getPaymentMode());
			grantBatch.setGrantChannel(grantItemVO.getPaymentType());
			grantBatch.setDataStatus(CommonConstant.IS_NO);
			grantBatch.setTrainingLevel(trainingLevel);
			this.save(grantBatch);

			grantDetailService.saveBatch(grantDetailList);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("新增发放批次失败");
		}
	}

	private boolean canRemove(Long id) {
		// True only when the mapper reports no confirmed batches for this id.
		return baseMapper.selectConfirmedBatchCount(id) == 0;
	}

	/**
	 * Builds a grant number as year, then the system parameter, then the serial zero-padded to at
	 * least four digits; e.g. serial 7 becomes 0007, while 12345 is kept unchanged.
	 */
	private String generateGrantNumber(int year, String stuworkSystemNumber, int serialNumber) {
		String serialNumberStr = String.valueOf(serialNumber);
		if (serialNumberStr.length() < 4) {
			for (int i = serialNumberStr.length(); i < 4; i++) {
				serialNumberStr = "0" + serialNumberStr;
			}
		}
		return year + stuworkSystemNumber + serialNumberStr;
	}
}
